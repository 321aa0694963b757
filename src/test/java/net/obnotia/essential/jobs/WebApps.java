package net.obnotia.essential.jobs;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Deploys a web application folder in Jetty on a free local port, as the README deploys it.
 */
public class WebApps {

	public static final String GUICE = "src/main/webapp";
	public static final String SPRING = "008_config/src/main/webapp";

	/**
	 * With testResources, the tests' resource package is served instead of the one in web.xml.
	 */
	public static Server start(String webapp, boolean testResources) throws Exception {
		Server server = new Server();
		SelectChannelConnector connector = new SelectChannelConnector();
		connector.setHost("localhost");
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext context = new WebAppContext(webapp, "/");
		if (testResources) {
			context.setOverrideDescriptor("src/test/resources/override-web.xml");
		}
		server.setHandler(context);
		server.start();
		return server;
	}

	public static String baseUrl(Server server) {
		return "http://localhost:" + server.getConnectors()[0].getLocalPort() + "/";
	}
}
