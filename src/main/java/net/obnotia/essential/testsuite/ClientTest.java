package net.obnotia.essential.testsuite;

import net.obnotia.essential.client.Client;
import net.obnotia.essential.client.ClientRequest;
import net.obnotia.essential.core.constants.HttpStatusCode;

import org.junit.Test;

/**
 * Base for client tests: every request goes through the given client, which must return the
 * expected status.
 */
public abstract class ClientTest {

	private RequestTestSuite testSuite;
	
	public ClientTest(Client client) {
		testSuite = new RequestTestSuite(client);
	}
	
	protected RequestTestSuite getTestSuite() {
		return testSuite;
	}
	
	@Test
	public void testBasics() throws Exception {
		// GET, public method
		ClientRequest request = new ClientRequest("GET", "/integration/simple/public");
		testSuite.runTest(request, HttpStatusCode.OK.getCode());
	}
	
	@Test
	public void testAuthentication() throws Exception {
		// GET, method requiring authentication
		ClientRequest request = new ClientRequest("GET", "/integration/simple/mocks");
		request.setAuthorization("admin", "admin");
		testSuite.runTest(request, HttpStatusCode.OK.getCode());
	}
	
	@Test
	public void testAuthenticationRefused() throws Exception {
		// GET, method requiring authentication, without credentials
		ClientRequest request = new ClientRequest("GET", "/integration/simple/mocks");
		testSuite.runTest(request, HttpStatusCode.Unauthorized.getCode());
	}
	
}
