/*
 * Sends ClientRequests over HTTP with Apache HttpClient against a fixed base URL. performRequest
 * builds an HttpRequestBase through getHttpRequest. That method picks an entity-carrying request
 * for POST and PUT, joins the base and the path, appends the encoded parameters and copies the
 * headers. The request is then executed with a new DefaultHttpClient, and the HttpResponse becomes
 * a ClientResponse through getClientResponse and getResponseHeaders. IO and URI failures are
 * rethrown unchecked, and the two-argument performRequest adds a status check that throws
 * ClientException on a mismatch.
 */
package net.obnotia.essential.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obnotia.essential.core.resolvers.HeaderMap;
import net.obnotia.essential.core.utils.HeaderUtils;
import net.obnotia.essential.core.utils.UriUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class NetworkClient implements Client {
    private String urlBasePart;

    public NetworkClient(String urlBasePart) {
        this.urlBasePart = urlBasePart;
    }

    public ClientResponse performRequest(final ClientRequest clientRequest) {
        // A new HttpClient is created on every call, so no connections or cookies are shared
        // between requests.
        HttpClient httpClient = new DefaultHttpClient();

        try {
            // Create the request object
            final HttpRequestBase httpRequest = getHttpRequest(clientRequest);

            // Perform the actual request
            HttpResponse httpResponse = httpClient.execute(httpRequest);

            // The body is not read here; it is passed on as the entity's stream.
            return getClientResponse(httpResponse);
        } catch (IOException ex) {
            throw new RuntimeException("Failed to perform http request", ex);
        } catch (URISyntaxException ex) {
            throw new RuntimeException("Invalid URI", ex);
        }
    }

    /**
     * The check runs only after the whole request has completed. On a mismatch the response is not
     * attached to the exception, so callers that need its body should use the one-argument form.
     */
    public ClientResponse performRequest(ClientRequest clientRequest, int expectedStatusCode) throws ClientException {
        ClientResponse clientResponse = performRequest(clientRequest);

        int actualStatusCode = clientResponse.getStatusCode();
        if (actualStatusCode != expectedStatusCode) {
            throw new ClientException("The expected status code " + expectedStatusCode + " does not match the actual " +
                    "status code " + actualStatusCode);
        }

        return clientResponse;
    }

    protected HttpRequestBase getHttpRequest(final ClientRequest request) throws URISyntaxException {
        HttpRequestBase httpRequest;

        final String httpMethod = request.getHttpMethod();

        // Only POST and PUT get an entity. Any body on other methods is ignored.
        if (httpMethod.equalsIgnoreCase("POST") || httpMethod.equalsIgnoreCase("PUT")) {
            // The anonymous subclasses send the method string exactly as given. For example,
            // "post" matches the POST branch but is sent as "post", and any other verb string is
            // sent unchanged without an entity.
            final HttpEntityEnclosingRequestBase entityRequest = new HttpEntityEnclosingRequestBase() {
                @Override public String getMethod() {
                    return httpMethod;
                }
            };

            InputStream requestBody = request.getRequestBody();
            // Length -1 marks the content length as unknown. HttpClient then streams the body
            // instead of sending a fixed Content-Length. Without a body, none is sent.
            if (requestBody != null) {
                entityRequest.setEntity(new InputStreamEntity(requestBody, -1));
            }

            httpRequest = entityRequest;
        } else {
            httpRequest = new HttpRequestBase() {
                @Override public String getMethod() {
                    return httpMethod;
                }
            };
        }

        // Set the request URI, with the parameters as its query string
        String uriString = urlBasePart + "/" + request.getUrlInfoPart();
        uriString = UriUtils.slimUri(uriString) + getRequestParameters(request.getParameters());
        // Only the parameters are encoded, so characters such as spaces in the base or the path
        // make new URI throw URISyntaxException.
        httpRequest.setURI(new URI(uriString));

        httpRequest.setHeaders(getRequestHeaders(request.getHeaders()));

        return httpRequest;
    }

    protected String getRequestParameters(Map<String, String[]> parameters) {
        List<NameValuePair> httpParameters = new ArrayList<NameValuePair>();

        for (String paramName : parameters.keySet()) {
            // Each value becomes its own pair; names with an empty value array are skipped.
            for (String paramValue : parameters.get(paramName)) {
                httpParameters.add(new BasicNameValuePair(paramName, paramValue));
            }
        }

        // For example, {q: ["a b"], x: ["1", "2"]} gives "?q=a+b&x=1&x=2", because form encoding
        // turns spaces into '+'. The pair order follows the map's iteration order, so it is not
        // fixed for a HashMap.
        return httpParameters.isEmpty() ? "" : "?" + URLEncodedUtils.format(httpParameters, "UTF-8");
    }

    protected Header[] getRequestHeaders(Map<String, String[]> headers) {
        List<Header> httpHeaders = new ArrayList<Header>(headers.size());

        for (String headerName : headers.keySet()) {
            String[] headerValues = headers.get(headerName);

            // A name with several values becomes several headers of the same name, in array order,
            // and an empty array sends nothing.
            for (String headerValue : headerValues) {
                httpHeaders.add(new BasicHeader(headerName, headerValue));
            }
        }

        return httpHeaders.toArray(new Header[httpHeaders.size()]);
    }

    protected ClientResponse getClientResponse(HttpResponse httpResponse) throws IOException {
        HttpEntity entity = httpResponse.getEntity();
        // A response without an entity gives a null stream, which getBodyObject treats as no
        // content.
        InputStream inputStream = (entity == null) ? null : entity.getContent();
        return new ClientResponse(httpResponse.getStatusLine().getStatusCode(), getResponseHeaders(httpResponse.getAllHeaders()), inputStream);
    }

    protected HeaderMap getResponseHeaders(Header[] headers) {
        // A capacity of twice the header count keeps the default load factor of 0.75 from
        // triggering a resize.
        Map<String, List<String>> responseHeaders = new HashMap<String, List<String>>(headers.length * 2);
        List<String> headerValueList;

        for (Header header : headers) {
            String headerName = header.getName();
            headerValueList = responseHeaders.get(headerName);

            // Repeated header names, such as several Set-Cookie lines, collect their values into
            // one list in arrival order.
            if (headerValueList == null) {
                headerValueList = new ArrayList<String>(1);
            }

            headerValueList.add(header.getValue());

            responseHeaders.put(headerName, headerValueList);
        }

        // Grouping here is case-sensitive, so "content-type" and "Content-Type" land in separate
        // lists before the map goes through HeaderUtils.normalizeHeaderMap.
        return new HeaderMap(HeaderUtils.normalizeHeaderMap(responseHeaders));
    }
}
