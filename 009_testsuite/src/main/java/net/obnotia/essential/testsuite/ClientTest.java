package net.obnotia.essential.testsuite;

import java.util.LinkedList;
import java.util.List;

import net.obnotia.essential.client.Client;
import net.obnotia.essential.client.ClientRequest;
import net.obnotia.essential.client.HttpClient;
import net.obnotia.essential.client.LocalClient;
import net.obnotia.essential.controller.Configuration;
import net.obnotia.essential.controller.constants.HttpStatusCode;
import net.obnotia.essential.testsuite.environment.mocks.SimpleAuth;
import net.obnotia.essential.testsuite.environment.mocks.SimpleLog;

import org.junit.Before;
import org.junit.Test;

/**
 * Base for client tests: every request goes through both a local client and an HTTP client, and
 * each must return the expected status.
 */
public abstract class ClientTest {

	private String address = "localhost";
	
	private int port = 8080;
	
	private String context = "/";
	
	private String packagePath = "net.obnotia.essential.testsuite.environment.services";
	
	private RequestTestSuite testSuite;
	
	protected void configureHttpClient(String address, int port, String context) {
		this.address = address;
		this.port = port;
		this.context = context;
	}
	
	protected void configureLocalClient(String packagePath) {
		this.packagePath = packagePath;
	}
	
	protected String getAddress() {
		return address;
	}
	
	protected int getPort() {
		return port;
	}
	
	protected String getContext() {
		return context;
	}
	
	protected String getPackagePath() {
		return packagePath;
	}
	
	protected String getLoggingProvider() {
		return SimpleLog.class.getName();
	}
	
	protected String getAuthenticationProvider() {
		return SimpleAuth.class.getName();
	}
	
	protected RequestTestSuite getTestSuite() {
		return testSuite;
	}
	
	@Before
	public void setUp() throws Exception {
		List<Client> clients = new LinkedList<Client>();
		Configuration config = new Configuration();
		config.setLoggingProvider(getLoggingProvider());
		config.setAuthenticationProvider(getAuthenticationProvider());
		clients.add(new LocalClient(packagePath, config));
		clients.add(new HttpClient("http://" + address + ":" + port + context));
		testSuite = new RequestTestSuite(clients);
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
	
}
