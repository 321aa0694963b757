/*
 * Holds a request assembled from plain values passed to the constructor, and returns them from the
 * getters. The parameters map and the body stream are kept as given, while the headers are copied
 * into a map of the library's own type.
 */
package net.obnotia.essential.context.basic;

import java.io.InputStream;
import java.util.Map;

import net.obnotia.commons.collections.CaseInsensitiveMap;
import net.obnotia.essential.context.Request;

public class BasicRequest implements Request {

    private String httpMethod;
    private String urlResourcePart;
    private Map<String, String[]> requestHeaders;
    private Map<String, String[]> requestParameters;
    private InputStream inputStream;

    public BasicRequest(String httpMethod, String urlResourcePart, Map<String, String[]> requestHeaders,
                        Map<String, String[]> requestParameters, InputStream inputStream) {

        this.httpMethod = httpMethod;
        this.urlResourcePart = urlResourcePart;
        // The headers are copied into a fresh CaseInsensitiveMap, so later changes to the caller's
        // map do not reach this request. The argument must not be null, because Map.putAll throws
        // NullPointerException on a null map.
        this.requestHeaders = new CaseInsensitiveMap<>();
        this.requestHeaders.putAll(requestHeaders);
        this.requestParameters = requestParameters;
        this.inputStream = inputStream;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public String getUrlResourcePart() {
        return urlResourcePart;
    }

    public Map<String, String[]> getHeaders() {
        return requestHeaders;
    }

    public Map<String, String[]> getParameters() {
        return requestParameters;
    }

    public InputStream getBodyInputStream() {
        return inputStream;
    }

}
