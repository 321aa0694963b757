/*
 * Records what the controller sends: sendHeaders stores the status and the header map, and the
 * body collects in an in-memory stream that the host reads afterwards, as LocalClient does.
 */
package net.obnotia.essential.context.basic;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import net.obnotia.essential.context.Response;
import net.obnotia.essential.core.constants.HttpStatusCode;

/**
 * Keeps status, headers and body in memory, for a host that hands them on itself.
 */
public class BasicResponse implements Response {

    private HttpStatusCode httpStatusCode;
    /**
     * Null until sendHeaders is called; the map is kept as passed, not copied.
     */
    private Map<String, String[]> headers;
    private ByteArrayOutputStream body = new ByteArrayOutputStream();

    public void sendHeaders(HttpStatusCode httpStatusCode, Map<String, String[]> headers) {
        this.httpStatusCode = httpStatusCode;
        this.headers = headers;
    }

    public HttpStatusCode getStatusCode() {
        return httpStatusCode;
    }

    public Map<String, String[]> getHeaders() {
        return headers;
    }

    public ByteArrayOutputStream getBodyOutputStream() {
        return body;
    }

}
