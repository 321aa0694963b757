/*
 * Base for JUnit 4 tests that need a live server. Before each test it starts a new
 * EssentialHttpServer on the same base URL given to the client superclass, and stops that server
 * after the test.
 */
package net.obnotia.essential.testsuite;

import net.obnotia.essential.context.server.EssentialHttpServer;

import org.junit.After;
import org.junit.Before;

public abstract class HttpServerTest extends NetworkClientTest {
  private EssentialHttpServer server;
  private String baseUrl;
  private String packagePath;

  public HttpServerTest() {
    // Falls back to the shared TestValues defaults for the URL and package path.
    this(TestValues.DEFAULT_BASE_URL, TestValues.DEFAULT_PACKAGE_PATH);
  }

  public HttpServerTest(String baseUrl, String packagePath) {
    super(baseUrl);
    this.baseUrl = baseUrl;
    this.packagePath = packagePath;
  }

  @Before
  public void setUp() throws Exception {
    server = new EssentialHttpServer(baseUrl, packagePath);
    server.start();
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
  }
}
