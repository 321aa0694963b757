/*
 * Turns a ClientRequest into a BasicRequest and a BasicResponse, runs them through
 * GuiceControllerRunner for the configured package, and wraps the status, headers and buffered
 * body in a ClientResponse. A ControllerException becomes a response carrying its status code and
 * an empty body rather than an error, and the second performRequest adds a check against an
 * expected status.
 */
package net.obnotia.essential.client;

import java.io.ByteArrayInputStream;

import net.obnotia.essential.context.basic.BasicRequest;
import net.obnotia.essential.context.basic.BasicResponse;
import net.obnotia.essential.context.guice.GuiceControllerRunner;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.core.resolvers.HeaderMap;

/**
 * Runs a ClientRequest in this process against the resources of a package, without a network.
 */
public class LocalClient implements Client {
    /**
     * Package whose resources answer the requests; GuiceControllerRunner passes it on as the
     * context's resourcePackage.
     */
    private String packagePath;

    public LocalClient(String packagePath) {
        this.packagePath = packagePath;
    }

    public ClientResponse performRequest(ClientRequest clientRequest) {
        BasicRequest request = new BasicRequest(clientRequest.getHttpMethod(), clientRequest.getUrlInfoPart(),
                clientRequest.getHeaders(), clientRequest.getParameters(), clientRequest.getRequestBody());
        BasicResponse response = new BasicResponse();
        try {
            int statusCode = GuiceControllerRunner.perform(packagePath, request, response);
            // The body is read only after perform returns, as one copy of the whole in-memory
            // buffer.
            return new ClientResponse(statusCode, new HeaderMap(response.getHeaders()),
                    new ByteArrayInputStream(response.getBodyOutputStream().toByteArray()));
        } catch (ControllerException e) {
            // A controller failing with the default status, for example, gives a response with
            // 500, no headers and a zero-length body.
            return new ClientResponse(e.getHttpStatusCode().getCode(), new HeaderMap(), new ByteArrayInputStream(new byte[0]));
        }
    }

    public ClientResponse performRequest(ClientRequest clientRequest, int expectedStatusCode) throws ClientException {
        ClientResponse clientResponse = performRequest(clientRequest);
        // A ControllerException already turned into a status lands here as well, so an unexpected
        // failure status raises ClientException too.
        if (clientResponse.getStatusCode() != expectedStatusCode) {
            throw new ClientException("The expected status code " + expectedStatusCode + " does not match the actual " +
                    "status code " + clientResponse.getStatusCode());
        }
        return clientResponse;
    }
}
