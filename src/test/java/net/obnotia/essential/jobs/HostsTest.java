/*
 * Runs one shared set of assertions against three hosts that each scan the same resource package:
 * an in-process LocalClient, EssentialHttpServer on port 8091 under "/api/", and
 * EssentialHttpServlet in a Jetty servlet context on port 8092. Both network hosts are stopped in
 * finally, so a failed assertion doesn't leave the port bound. These fixed ports must be free when
 * the tests run.
 */
package net.obnotia.essential.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import net.obnotia.essential.client.Client;
import net.obnotia.essential.client.ClientException;
import net.obnotia.essential.client.ClientRequest;
import net.obnotia.essential.client.LocalClient;
import net.obnotia.essential.client.NetworkClient;
import net.obnotia.essential.context.server.EssentialHttpServer;
import net.obnotia.essential.context.servlet.EssentialHttpServlet;
import net.obnotia.essential.jobs.resources.Note;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/**
 * The hosts without an injecting container answer the same requests alike.
 */
public class HostsTest {

	private static final String PACKAGE = "net.obnotia.essential.jobs.resources";

	private void assertAnswers(Client client) throws Exception {
		ClientRequest greet = new ClientRequest("GET", "/echo/Ann");
		greet.setParameter("times", "2");
		// times=2 with the default greeting "hello" yields two "hello Ann;" pieces.
		assertEquals("hello Ann;hello Ann;", client.performRequest(greet, 200).getBodyContent());

		Note note = new Note();
		note.setText("kept");
		ClientRequest post = new ClientRequest("POST", "/notes");
		// The body is handed over as an object for the client to write as XML, while the answer is
		// requested as JSON.
		post.setBody(note, "text/xml");
		post.setHeader("Accept", "application/json");
		assertEquals("kept", client.performRequest(post, 200).getBodyObject(Note.class).getText());

		// secret isn't @Public and no credentials are set, so the answer is 401; the two-argument
		// performRequest throws ClientException on the mismatch, and the one-argument form returns
		// the response so its status can be read.
		try {
			client.performRequest(new ClientRequest("GET", "/echo/secret"), 200);
			fail("401 is not the expected 200");
		} catch (ClientException e) {
			assertEquals(401, client.performRequest(new ClientRequest("GET", "/echo/secret")).getStatusCode());
		}
	}

	@Test
	public void localClient() throws Exception {
		assertAnswers(new LocalClient(PACKAGE));
	}

	@Test
	public void essentialHttpServer() throws Exception {
		EssentialHttpServer server = new EssentialHttpServer("http://localhost:8091/api/", PACKAGE);
		server.start();
		try {
			assertAnswers(new NetworkClient("http://localhost:8091/api/"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void essentialHttpServlet() throws Exception {
		Server server = new Server(8092);
		ServletHolder holder = new ServletHolder(new EssentialHttpServlet());
		// The servlet takes the package to scan from its "package" init parameter.
		holder.setInitParameter("package", PACKAGE);
		new ServletContextHandler(server, "/").addServlet(holder, "/*");
		server.start();
		try {
			assertAnswers(new NetworkClient("http://localhost:8092/"));
		} finally {
			server.stop();
		}
	}
}
