/*
 * Parameterized runs every test once per web application, Guice and then Spring, each deployed
 * with the tests' resource package. JUnit builds a new instance per test, so the constructor
 * redeploys only when the parameter differs from the static deployed; stop() serves both as that
 * switch-over and as the @AfterClass cleanup. perform takes extra headers as name/value pairs. The
 * tests cover routing by verb, injection, error statuses, content negotiation, WADL, authorization
 * and Content-Length.
 */
package net.obnotia.essential.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collection;

import net.obnotia.essential.client.ClientRequest;
import net.obnotia.essential.client.ClientResponse;
import net.obnotia.essential.client.NetworkClient;
import net.obnotia.essential.jobs.resources.Note;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * The jobs of the framework, through the pipeline deployed in Jetty with Guice and with Spring.
 */
@RunWith(Parameterized.class)
public class JobsTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> webapps() {
		// The name "{0}" labels each run with the web application folder.
		return Arrays.asList(new Object[][] { { WebApps.GUICE }, { WebApps.SPRING } });
	}

	private static Server server;
	private static String deployed;
	private NetworkClient client;

	public JobsTest(String webapp) throws Exception {
		// deployed starts null, so the first instance always deploys.
		if (!webapp.equals(deployed)) {
			// On the first call server is still null, so stop() only clears deployed.
			stop();
			server = WebApps.start(webapp, true);
			deployed = webapp;
		}
		client = new NetworkClient(WebApps.baseUrl(server));
	}

	@AfterClass
	public static void stop() throws Exception {
		if (server != null) {
			server.stop();
		}
		// Clearing deployed makes any later run deploy again, rather than reuse a stopped server.
		deployed = null;
	}

	/**
	 * headers must have an even length; an odd count reads past the end and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private ClientResponse perform(String method, String path, String... headers) {
		ClientRequest request = new ClientRequest(method, path);
		for (int i = 0; i < headers.length; i += 2) {
			request.setHeader(headers[i], headers[i + 1]);
		}
		// The one-argument performRequest returns the response whatever its status, so the tests
		// assert the status themselves.
		return client.performRequest(request);
	}

	private Note postNote(String text) throws Exception {
		Note note = new Note();
		note.setText(text);
		ClientRequest request = new ClientRequest("POST", "/notes");
		// JSON goes in and XML comes back, so a note crosses both suppliers.
		request.setBody(note, "application/json");
		request.setHeader("Accept", "text/xml");
		return client.performRequest(request, 200).getBodyObject(Note.class);
	}

	@Test
	public void verbsReachTheMethodsOfTheMatchingResource() throws Exception {
		Note created = postNote("first");
		assertEquals("first", created.getText());
		String path = "/notes/" + created.getId();
		assertEquals(200, perform("GET", path).getStatusCode());
		ClientRequest update = new ClientRequest("PUT", path);
		update.setBody("<note><text>second</text></note>", "text/xml");
		assertEquals(200, client.performRequest(update).getStatusCode());
		// HEAD on the same path reaches greetHead rather than greet.
		assertEquals(200, perform("HEAD", "/echo/Ann").getStatusCode());
		assertEquals(204, perform("DELETE", path).getStatusCode());
		assertEquals(404, perform("GET", path).getStatusCode());
		assertEquals(404, perform("GET", "/nothing/here").getStatusCode());
		// "/echo/property" matches a path but has no DELETE or POST method, so the answer is 405,
		// not the 404 of an unknown path.
		assertEquals(405, perform("DELETE", "/echo/property").getStatusCode());
		assertEquals(405, perform("POST", "/echo/property").getStatusCode());
	}

	@Test
	public void parametersHeadersAndPropertiesAreInjected() throws Exception {
		ClientRequest request = new ClientRequest("GET", "/echo/Ann");
		request.setParameter("times", "2");
		request.setParameter("greeting", "hi");
		request.setHeader("X-Suffix", "!");
		// greeting "hi", times 2 and suffix "!" give "hi Ann!;" twice.
		assertEquals("hi Ann!;hi Ann!;", client.performRequest(request).getBodyContent());
		// With nothing set, the defaults apply: greeting "hello", times 1 and an empty suffix give
		// "hello Bo;".
		assertEquals("hello Bo;", perform("GET", "/echo/Bo").getBodyContent());
		ClientRequest sum = new ClientRequest("GET", "/echo/sum/2");
		// n is sent twice: 1 + 2 = 3, times count 2 gives 6.
		sum.setParameter("n", new String[] { "1", "2" });
		assertEquals("6", client.performRequest(sum).getBodyContent());
		// "two" fails the \d+ pattern, so no path matches and the answer is 404 rather than 400.
		assertEquals(404, perform("GET", "/echo/sum/two").getStatusCode());
		// The deployed configuration supplies echo.word, so the default "none" isn't used.
		assertEquals("configured", perform("GET", "/echo/property").getBodyContent());
	}

	@Test
	public void badInputAndResourceFailuresAnswerTheirStatus() throws Exception {
		ClientRequest badNumber = new ClientRequest("GET", "/echo/Ann");
		badNumber.setParameter("times", "many");
		// "many" can't become an int, so the answer is 400.
		assertEquals(400, client.performRequest(badNumber).getStatusCode());
		ClientRequest missing = new ClientRequest("GET", "/echo/sum/2");
		// Without any n parameter the request answers 400.
		assertEquals(400, client.performRequest(missing).getStatusCode());
		ClientRequest badXml = new ClientRequest("POST", "/notes");
		badXml.setBody("<note><text>", "text/xml");
		assertEquals(400, client.performRequest(badXml).getStatusCode());
		ClientRequest png = new ClientRequest("POST", "/notes");
		png.setBody("x", "image/png");
		// No consumer reads image/png, giving 415; at 284 no producer writes it, giving 406.
		assertEquals(415, client.performRequest(png).getStatusCode());
		assertEquals(406, perform("GET", "/echo/Ann", "Accept", "image/png").getStatusCode());
		// The status carried by the ControllerException from a public method becomes the response
		// status.
		assertEquals(401, perform("GET", "/echo/refused").getStatusCode());
	}

	@Test
	public void bodiesFollowContentTypeAcceptAndExtensions() throws Exception {
		// The non-ASCII text checks that characters survive each charset round trip.
		String path = "/notes/" + postNote("négociation").getId();
		// The .json extension alone selects JSON, answered as text/json.
		ClientResponse json = perform("GET", path + ".json");
		assertEquals("text/json", json.getContentMediaType());
		assertEquals("négociation", json.getBodyObject(Note.class).getText());
		// The body is encoded in the requested charset, and the content type announces it.
		ClientResponse latin = perform("GET", path, "Accept", "application/xml", "Accept-Charset", "ISO-8859-1");
		assertEquals("application/xml", latin.getContentMediaType());
		assertEquals("ISO-8859-1", latin.getContentCharset());
		assertEquals(200, perform("GET", path, "Accept-Charset", "*, UTF-8").getStatusCode());
		assertEquals("négociation", latin.getBodyObject(Note.class).getText());
		assertTrue(perform("GET", path + ".xml").getBodyContent().startsWith("<?xml"));
		// The .delete extension selects the DELETE verb, hence 204.
		assertEquals(204, perform("GET", path + ".delete").getStatusCode());
	}

	@Test
	public void optionsAnswersTheWadlDocument() throws Exception {
		String wadl = perform("OPTIONS", "/notes", "Accept", "text/xml").getBodyContent();
		// The WADL lists POST under /notes and /notes/{id} as an empty element.
		assertTrue(wadl, wadl.contains("<resource path=\"/notes\"><method name=\"POST\">"));
		assertTrue(wadl, wadl.contains("<resource path=\"/notes/{id}\"/>"));
	}

	@Test
	public void methodsThatAreNotPublicNeedTheHandlersConsent() throws Exception {
		// secret has no @Public, so without credentials the handler refuses it.
		assertEquals(401, perform("GET", "/echo/secret").getStatusCode());
		ClientRequest request = new ClientRequest("GET", "/echo/secret");
		request.setAuthorization("admin", "admin");
		assertEquals("secret", client.performRequest(request).getBodyContent());
	}

	@Test
	public void bodiesAnnounceTheirLength() throws Exception {
		// Accept as curl sends it by default
		ClientResponse response = perform("GET", "/echo/Zoë", "Accept", "*/*");
		assertEquals("text/plain", response.getContentMediaType());
		// "hello Zoë;" is 10 characters but 11 UTF-8 bytes, since ë takes two.
		assertEquals("hello Zoë;".getBytes("UTF-8").length, response.getContentLength());
	}
}
