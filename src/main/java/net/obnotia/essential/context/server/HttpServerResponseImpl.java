/*
 * Writes a controller's response through a JDK HttpExchange. sendHeaders copies the header map
 * into the exchange, records status and headers for the getters, and commits the status line, so
 * it must run before any body is written to getBodyOutputStream. getStatusCode and getHeaders
 * return null until sendHeaders has run.
 */
package net.obnotia.essential.context.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import net.obnotia.essential.context.Response;
import net.obnotia.essential.core.constants.HttpStatusCode;

public class HttpServerResponseImpl implements Response {
  private HttpStatusCode httpStatusCode;
  private Map<String, String[]> headers;
  private HttpExchange httpExchange;

  public HttpServerResponseImpl(HttpExchange httpExchange) {
    this.httpExchange = httpExchange;
  }

  @Override
  public void sendHeaders(HttpStatusCode httpStatusCode, Map<String, String[]> headers) {
    this.httpStatusCode = httpStatusCode;
    this.headers = headers;
    Headers lightServerHeaders = new Headers();
    for (String headerName : headers.keySet()) {
      // A name with several values becomes several entries under that name.
      for (String headerValue : headers.get(headerName)) {
        lightServerHeaders.add(headerName, headerValue);
      }
    }
    httpExchange.getResponseHeaders().putAll(lightServerHeaders);
    try {
      // The length the production phase announced; -1 tells the server that no body follows,
      // as for HEAD, whose announced length is only a header.
      String[] contentLength = headers.get("Content-Length");
      // Only the first value counts: "512" gives a fixed length of 512, while a missing header, a
      // HEAD request or "0" gives -1.
      long length = contentLength == null || isHead() ? 0 : Long.parseLong(contentLength[0]);
      httpExchange.sendResponseHeaders(httpStatusCode.getCode(), length > 0 ? length : -1);
    } catch (IOException e) {
      throw new RuntimeException("Unable to send response headers", e);
    }
  }

  @Override
  public HttpStatusCode getStatusCode() {
    return httpStatusCode;
  }

  @Override
  public Map<String, String[]> getHeaders() {
    return headers;
  }

  @Override
  public OutputStream getBodyOutputStream() {
    // A servlet container drops the body of a HEAD response; so does this.
    return isHead() ? OutputStream.nullOutputStream() : httpExchange.getResponseBody();
  }

  private boolean isHead() {
    return httpExchange.getRequestMethod().equalsIgnoreCase("HEAD");
  }
}
