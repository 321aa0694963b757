/*
 * Contract for sending a ClientRequest and getting back a ClientResponse.
 */
package net.obnotia.essential.client;

public interface Client {
    ClientResponse performRequest(ClientRequest request);
    ClientResponse performRequest(ClientRequest request, int expectedStatusCode) throws ClientException;
}
