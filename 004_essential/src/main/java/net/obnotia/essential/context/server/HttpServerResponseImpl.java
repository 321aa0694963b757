package net.obnotia.essential.context.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import net.obnotia.essential.controller.Response;
import net.obnotia.essential.controller.constants.HttpStatusCode;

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
      for (String headerValue : headers.get(headerName)) {
        lightServerHeaders.add(headerName, headerValue);
      }
    }
    httpExchange.getResponseHeaders().putAll(lightServerHeaders);
    try {
      // -1 tells the server that no response body follows.
      httpExchange.sendResponseHeaders(httpStatusCode.getCode(), -1);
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
    return httpExchange.getResponseBody();
  }
}
