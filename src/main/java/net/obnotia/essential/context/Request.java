/*
 * Describes an incoming HTTP request as its method, resource path, body stream, parameters and
 * headers, with parameters and headers keyed by name to arrays of values.
 */
package net.obnotia.essential.context;

import java.io.InputStream;
import java.util.Map;

public interface Request {

    String getHttpMethod();

    String getUrlResourcePart();

    InputStream getBodyInputStream();

    Map<String, String[]> getParameters();

    Map<String, String[]> getHeaders();

}
