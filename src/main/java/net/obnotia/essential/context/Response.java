/*
 * Describes an outgoing HTTP response: status and headers go out together in one call and can be
 * read back afterwards, and the body is written through a stream.
 */
package net.obnotia.essential.context;

import java.io.OutputStream;
import java.util.Map;

import net.obnotia.essential.core.constants.HttpStatusCode;

public interface Response {

    void sendHeaders(HttpStatusCode httpStatusCode, Map<String, String[]> headers);

    HttpStatusCode getStatusCode();

    Map<String, String[]> getHeaders();

    OutputStream getBodyOutputStream();

}
