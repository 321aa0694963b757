/*
 * Adapts an HttpServletResponse to Response. The status and headers are written to the servlet
 * response, and the values last sent are kept so the getters can return them.
 */
package net.obnotia.essential.context.servlet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import net.obnotia.essential.context.Response;
import net.obnotia.essential.core.constants.HttpStatusCode;

public class ServletWebResponse implements Response {

    private HttpStatusCode httpStatusCode;
    private Map<String, String[]> headers;
    private HttpServletResponse response;

    @Inject
    public ServletWebResponse(HttpServletResponse response) {
        this.response = response;
    }

    public void sendHeaders(HttpStatusCode httpStatusCode, Map<String, String[]> headers) {

        // The map is stored by reference, so getHeaders returns the caller's own map. Both getters
        // return null until this method has run.
        this.httpStatusCode = httpStatusCode;
        this.headers = headers;

        response.setStatus(httpStatusCode.getCode());
        // Each value in a header's array becomes its own addHeader call, so repeated values
        // produce repeated header lines and headers already on the response are added to, not
        // replaced. Every key must map to a non-null array.
        for (String headerName: headers.keySet()) {
            for (String headerValue: headers.get(headerName)) {
                response.addHeader(headerName, headerValue);
            }
        }
    }

    public HttpStatusCode getStatusCode() {
        return httpStatusCode;
    }

    public Map<String, String[]> getHeaders() {
        return headers;
    }

    public OutputStream getBodyOutputStream() {

        try {
            // The checked IOException is wrapped as a RuntimeException so the method fits the
            // Response signature.
            return response.getOutputStream();
        } catch (IOException e) {
            throw new RuntimeException("Unable to resolve response body output stream", e);
        }
    }

}
