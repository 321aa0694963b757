package net.obnotia.essential.context.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import net.obnotia.essential.controller.Configuration;
import net.obnotia.essential.controller.Controller;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.Request;
import net.obnotia.essential.controller.Response;

public class EssentialHttpHandler implements HttpHandler {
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
      Configuration config = new Configuration();
      Controller.getInstance(packagePath, config).perform(req, resp);
    } catch (ControllerException e) {
      e.printStackTrace();
      httpExchange.sendResponseHeaders(e.getHttpStatusCode().getCode(), -1);
    } catch (Exception e) {
      e.printStackTrace();
      httpExchange.sendResponseHeaders(500, -1);
    }
    // Reached after success and after either catch; closing the exchange ends it.
    httpExchange.close();
  }
}
