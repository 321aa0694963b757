package net.obnotia.essential.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UriUtils {

    /**
     * One leading slash, no trailing one and no empty segments: "users//5/" gives "/users/5", and
     * "" gives "/".
     */
    public static String standardPath(String path) {
        String slimPath = ("/" + path).replaceAll("/+", "/");
        return slimPath.length() > 1 && slimPath.endsWith("/") ? slimPath.substring(0, slimPath.length() - 1) : slimPath;
    }

    /**
     * The root "/" followed by each segment: "/users/{id}" gives {"/", "users", "{id}"}.
     */
    public static String[] splitPath(String path) {
        List<String> parts = new ArrayList<>();
        parts.add("/");
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Collapses repeated slashes, except the two after a scheme: "http://host//a" gives
     * "http://host/a".
     */
    public static String slimUri(String uri) {
        return uri.replaceAll("(?<!:)/{2,}", "/");
    }

    /**
     * Decodes a query string such as "a=1&a=2&b" into {a: [1, 2], b: [""]}.
     */
    public static Map<String, String[]> getUrlParameters(String charset, String query) throws UnsupportedEncodingException {
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int pivot = pair.indexOf('=');
            String name = URLDecoder.decode(pivot == -1 ? pair : pair.substring(0, pivot), charset);
            String value = pivot == -1 ? "" : URLDecoder.decode(pair.substring(pivot + 1), charset);
            values.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        }
        Map<String, String[]> parameters = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            parameters.put(entry.getKey(), entry.getValue().toArray(new String[0]));
        }
        return parameters;
    }
}
