/*
 * Adapts an HttpServletRequest to Request and hands the method and parameters straight to the
 * servlet request. The resource path is rebuilt from the servlet path and the path info. The
 * headers are copied once into a CaseInsensitiveMap and cached, and only PUT and POST expose a
 * body stream.
 */
package net.obnotia.essential.context.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;

import net.obnotia.commons.collections.CaseInsensitiveMap;
import net.obnotia.essential.context.Request;

public class ServletWebRequest implements Request {

    private HttpServletRequest request;
    private Map<String, String[]> headers;

    @Inject
    public ServletWebRequest(HttpServletRequest request) {
        this.request = request;
    }

    public String getHttpMethod() {
        return request.getMethod();
    }

    public String getUrlResourcePart() {

        // Joins the servlet path and the path info, putting a slash before a part that lacks one.
        // For example, servlet path "/api" with path info "/users/1" gives "/api/users/1". When
        // both are null or empty the result is "".
        String urlResourcePart = "";
        String servletPath = request.getServletPath();
        String pathInfo = request.getPathInfo();

        if (servletPath != null && !servletPath.isEmpty()) {
            if (!servletPath.startsWith("/")) {
                urlResourcePart += "/";
            }
            urlResourcePart += servletPath;
        }

        if (pathInfo != null && !pathInfo.isEmpty()) {
            // No slash is added when the result so far is exactly "/". So servlet path "/" with
            // path info "x" gives "/x", not "//x". An empty servlet path with path info "x" also
            // gives "/x", because "" is not "/".
            if (!pathInfo.startsWith("/") && !urlResourcePart.equals("/")) {
                urlResourcePart += "/";
            }
            urlResourcePart += pathInfo;
        }

        return urlResourcePart;
    }

    public Map<String, String[]> getHeaders() {

        if (headers != null) {
            return headers;
        }

        // Each header name keeps all of its values, in the order the container lists them, as one
        // array. The map is cached, so every call returns the same instance.
        headers = new CaseInsensitiveMap<>();
        for (String headerName : Collections.list(request.getHeaderNames())) {
            Enumeration<String> headerValues = request.getHeaders(headerName);
            List<String> headerValueList = Collections.list(headerValues);
            headers.put(headerName, headerValueList.toArray(new String[headerValueList.size()]));
        }

        return headers;
    }

    public Map<String, String[]> getParameters() {
        return request.getParameterMap();
    }

    public InputStream getBodyInputStream() {

        // The comparison is exact and case-sensitive, so only "PUT" and "POST" get a stream. Every
        // other method, GET included, gets null, and callers must check for it before reading.
        if (getHttpMethod().equals("PUT") || getHttpMethod().equals("POST")) {
            try {
                return request.getInputStream();
            } catch (IOException e) {
                // The checked IOException is rethrown unchecked. If this happens while a phase is
                // running, Controller.perform turns it into a ControllerException.
                throw new RuntimeException("Unable to resolve request body input stream", e);
            }
        }

        return null;
    }

}
