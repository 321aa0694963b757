/*
 * Adapts the JDK HTTP server to the framework's controllers: each exchange is wrapped in a request
 * and a response bound to the same exchange, then passed with the configured package path to
 * GuiceControllerRunner. A ControllerException becomes a bodiless reply with its own status, and
 * any other exception becomes a bodiless 500.
 */
package net.obnotia.essential.context.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import net.obnotia.essential.context.Request;
import net.obnotia.essential.context.Response;
import net.obnotia.essential.context.guice.GuiceControllerRunner;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.core.constants.HttpStatusCode;

public class EssentialHttpHandler implements HttpHandler {
  /**
   * Context prefix the request wrapper strips from paths; packagePath goes unchanged to the runner
   * on every request.
   */
  private String context;
  private String packagePath;

  public EssentialHttpHandler(String context, String packagePath) {
    this.context = context;
    this.packagePath = packagePath;
  }

  @Override
  public void handle(HttpExchange httpExchange) throws IOException {
    try {
      Request req = new HttpServerRequestImpl(context, httpExchange);
      Response resp = new HttpServerResponseImpl(httpExchange);
      GuiceControllerRunner.perform(packagePath, req, resp);
    } catch (ControllerException e) {
      e.printStackTrace();
      httpExchange.sendResponseHeaders(e.getHttpStatusCode().getCode(), -1);
    } catch (Exception e) {
      e.printStackTrace();
      httpExchange.sendResponseHeaders(HttpStatusCode.InternalServerError.getCode(), -1);
    }
    // Reached after success and after either catch; closing the exchange ends it.
    httpExchange.close();
  }
}
