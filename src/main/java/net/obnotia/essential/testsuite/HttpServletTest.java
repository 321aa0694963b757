package net.obnotia.essential.testsuite;

import java.net.URL;

import javax.servlet.http.HttpServlet;

import net.obnotia.essential.context.servlet.EssentialHttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;

/**
 * JUnit based test driver for an {@link HttpServlet} based test environment running within
 * Jetty HTTP server.
 */
public abstract class HttpServletTest extends NetworkClientTest {
	
	private HttpServlet servlet;
	private String baseUrl;
	private String packagePath;
	private Server server;

	/**
	 * Constructor which uses {@link EssentialHttpServlet}.
	 */
	public HttpServletTest() {
		this(new EssentialHttpServlet());
	}

	/**
	 * Constructor which uses {@link TestValues#DEFAULT_BASE_URL} and
	 * {@link TestValues#DEFAULT_PACKAGE_PATH}.
	 * @param servlet Servlet under test
	 */
	public HttpServletTest(HttpServlet servlet) {
		this(TestValues.DEFAULT_BASE_URL, TestValues.DEFAULT_PACKAGE_PATH, servlet);
	}

	/**
	 * @param baseUrl Base URL to use
	 * @param packagePath Package path to use
	 * @param servlet Servlet under test
	 */
	public HttpServletTest(String baseUrl, String packagePath, HttpServlet servlet) {
		super(baseUrl);
		this.baseUrl = baseUrl;
		this.packagePath = packagePath;
		this.servlet = servlet;
	}

	/**
	 * Setup of Jetty server and servlet within.
	 */
	@Before
	public void setUp() throws Exception {
		// Each test gets a new server on the same host and port. tearDown stops the server so the
		// next setUp can bind again.
		server = new Server();
		SelectChannelConnector connector = new SelectChannelConnector();
		// baseUrl needs an explicit port, because URL.getPort() returns -1 when the URL has none.
		URL url = new URL(baseUrl);
		connector.setHost(url.getHost());
		connector.setPort(url.getPort());
		server.addConnector(connector);
		// The URL path becomes the context path, so the servlet's path info is only the part after
		// it.
		ServletContextHandler contextHandler = new ServletContextHandler(server, url.getPath());
		ServletHolder holder = new ServletHolder(servlet);
		// This name must match the init parameter that EssentialHttpServlet reads for the
		// controller package.
		holder.setInitParameter("package", packagePath);
		contextHandler.addServlet(holder, "/*");
		server.start();
	}
	
	/**
	 * Stops the server.
	 */
	@After
	public void tearDown() throws Exception {
		server.stop();
	}
	
}
