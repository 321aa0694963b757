/*
 * Adapts a JDK HttpServer exchange to the Request interface. Each getter reads straight from the
 * exchange on every call, so nothing is cached. The only state kept besides the exchange is the
 * normalized context path, which is stripped from the request path to give the resource part.
 */
package net.obnotia.essential.context.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.obnotia.commons.collections.CaseInsensitiveMap;
import net.obnotia.essential.context.Request;
import net.obnotia.essential.core.utils.UriUtils;

public class HttpServerRequestImpl implements Request {

  private String context;
  private HttpExchange httpExchange;

  public HttpServerRequestImpl(String context, HttpExchange httpExchange) {
    // Normalized once here, so getUrlResourcePart strips the same form on every call.
    this.context = UriUtils.standardPath(context);
    this.httpExchange = httpExchange;
  }

  @Override
  public String getHttpMethod() {
    return httpExchange.getRequestMethod();
  }

  @Override
  public String getUrlResourcePart() {
    // replaceFirst treats the context as a regular expression and removes its first match anywhere
    // in the path. For example, context /api and path /api/users give /users.
    return httpExchange.getRequestURI().getPath().replaceFirst(context, "");
  }

  @Override
  public Map<String, String[]> getHeaders() {
    // A fresh map is built on each call, so header lookups ignore case. Names whose value list is
    // null or empty are left out.
    Map<String, String[]> headers = new CaseInsensitiveMap<>();
    for (String headerName : httpExchange.getRequestHeaders().keySet()) {
      List<String> headerValues = httpExchange.getRequestHeaders().get(headerName);
      if ((headerValues != null) && (headerValues.size() > 0)) {
        headers.put(headerName, headerValues.toArray(new String[headerValues.size()]));
      }
    }
    return headers;
  }

  @Override
  public InputStream getBodyInputStream() {
    return httpExchange.getRequestBody();
  }

  @Override
  public Map<String, String[]> getParameters() {
    String uriQueryPart = httpExchange.getRequestURI().getQuery();
    // A query that is absent or empty gives an immutable empty map. Any other query is decoded as
    // UTF-8, and a decoding failure is rethrown unchecked.
    if ((uriQueryPart != null) && !uriQueryPart.isEmpty()) {
      try {
        return UriUtils.getUrlParameters("UTF-8", uriQueryPart);
      } catch (UnsupportedEncodingException e) {
        throw new RuntimeException("Cannot decode URL query string: Unsupported URL encoding", e);
      }
    }
    return Collections.emptyMap();
  }
}
