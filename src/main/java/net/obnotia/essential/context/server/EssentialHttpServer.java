package net.obnotia.essential.context.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * Serves the resources of a package at a base URL such as "http://localhost:8080/" with the JDK's
 * HTTP server; the URL's path is the context every resource path lies below.
 */
public class EssentialHttpServer {
  private URL baseUrl;
  private String packagePath;
  private HttpServer server;

  public EssentialHttpServer(String baseUrl, String packagePath) throws IOException {
    this.baseUrl = new URL(baseUrl);
    this.packagePath = packagePath;
  }

  public void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress(baseUrl.getHost(), baseUrl.getPort()), 0);
    String context = baseUrl.getPath().isEmpty() ? "/" : baseUrl.getPath();
    server.createContext(context, new EssentialHttpHandler(context, packagePath));
    server.start();
  }

  public void stop() {
    server.stop(0);
  }
}
