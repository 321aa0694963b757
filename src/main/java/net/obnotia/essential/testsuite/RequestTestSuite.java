/*
 * Sends one request through every held client in turn and asserts that each response has the
 * expected status; the first mismatch fails the test and skips any later clients.
 */
package net.obnotia.essential.testsuite;

import java.util.LinkedList;
import java.util.List;

import junit.framework.Assert;

import net.obnotia.essential.client.Client;
import net.obnotia.essential.client.ClientRequest;
import net.obnotia.essential.client.ClientResponse;

public class RequestTestSuite {

	private List<Client> clients;
	
	public RequestTestSuite(Client client) {
		this.clients = new LinkedList<Client>();
		clients.add(client);
	}
	
	public RequestTestSuite(List<Client> clients) {
		// The list is kept as passed, not copied, so later caller changes alter which clients
		// runTest calls.
		this.clients = clients;
	}
	
	public void runTest(ClientRequest request, int expectedStatus) {
		for (Client client : clients) {
			ClientResponse response = client.performRequest(request);
			Assert.assertEquals(expectedStatus, response.getStatusCode());
		}
	}
	
}
