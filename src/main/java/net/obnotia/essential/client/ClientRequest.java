/*
 * Collects the parts of an outgoing HTTP request: the method, the URL path after the base,
 * headers, query parameters and a body stream. Every setBody overload ends in the InputStream form
 * with a charset, which stores the stream and writes a Content-Type header of the form "mediaType;
 * charset=charset", so the body and its header stay in step. Headers and parameters are kept as
 * name-to-array maps so one name can carry several values, and the single-value setters wrap their
 * value in a one-element array. NetworkClient reads these getters to build the actual HTTP
 * request.
 */
package net.obnotia.essential.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.obnotia.essential.core.utils.HeaderUtils;
import net.obnotia.essential.supply.Producer;
import net.obnotia.essential.supply.designators.ProducerDesignator;
import net.obnotia.essential.supply.exceptions.UnsupportedMediaTypeException;

public class ClientRequest {
    private String httpMethod;
    private String urlInfoPart;
    /**
     * Keyed by the exact header name; setting a name again replaces its earlier values instead of
     * adding to them.
     */
    private Map<String, String[]> headers = new HashMap<String, String[]>();
    private Map<String, String[]> parameters = new HashMap<String, String[]>();
    private InputStream requestBody;

    public ClientRequest(String httpMethod, String urlInfoPart) {
        this.httpMethod = httpMethod;
        this.urlInfoPart = urlInfoPart;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public String getUrlInfoPart() {
        return urlInfoPart;
    }

    public Map<String, String[]> getHeaders() {
        return headers;
    }

    public Map<String, String[]> getParameters() {
        return parameters;
    }

    public InputStream getRequestBody() {
        return requestBody;
    }

    public void setBody(String bodyContent, String mediaType) {
        // UTF-8 is used both to encode the string and in the Content-Type header.
        setBody(bodyContent, mediaType, "UTF-8");
    }

    public void setBody(String bodyContent, String mediaType, String charset) {
        InputStream bodyInputStream;
        try {
            // The same charset name encodes the text and is announced in the header, so the
            // receiver can decode with the matching charset. An unknown charset name is rethrown
            // unchecked.
            bodyInputStream = new ByteArrayInputStream(bodyContent.getBytes(charset));
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }

        setBody(bodyInputStream, mediaType, charset);
    }

    public void setBody(InputStream bodyInputStream, String mediaType) {
        setBody(bodyInputStream, mediaType, "UTF-8");
    }

    public void setBody(InputStream bodyInputStream, String mediaType, String charset) {
        requestBody = bodyInputStream;

        // For example, application/json with UTF-8 gives "application/json; charset=UTF-8", which
        // replaces any Content-Type set earlier.
        String headerValue = mediaType + "; charset=" + charset;
        setHeader("Content-Type", headerValue);
    }

    public void setBody(Object object, String mediaType) throws UnsupportedMediaTypeException, UnsupportedEncodingException {
        setBody(object, mediaType, "UTF-8");
    }

    public void setBody(Object object, String mediaType, String charset) throws UnsupportedMediaTypeException, UnsupportedEncodingException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        OutputStreamWriter writer = new OutputStreamWriter(outputStream, charset);

        // Create the producer
        ProducerDesignator producerDesignator = ProducerDesignator.getInstance();
        // The producer is chosen by the given media type, so the serialized form matches the
        // Content-Type written afterwards.
        Producer producer = producerDesignator.designate(new String[]{mediaType});

        producer.produce(object, writer);

        // The whole object is serialized into memory before it is wrapped as the body stream.
        InputStream bodyInputStream = new ByteArrayInputStream(outputStream.toByteArray());
        setBody(bodyInputStream, mediaType, charset);
    }

    public void setHeader(String headerName, String headerValue) {
        String[] headerValues = {headerValue};
        setHeader(headerName, headerValues);
    }

    public void setHeader(String headerName, String[] headerValues) {
        headers.put(headerName, headerValues);
    }

    public void setHeaders(Map<String, String[]> headers) {
        // Replaces the map itself instead of merging, so later setHeader calls write into the map
        // passed here.
        this.headers = headers;
    }

    public void setAuthorization(String username, String password) {
        String headerValue = HeaderUtils.buildBasicAuthorizationHeader(username, password);
        setHeader("Authorization", headerValue);
    }

    public void setParameter(String parameterName, String parameterValue) {
        String[] parameterValues = {parameterValue};
        setParameter(parameterName, parameterValues);
    }

    public void setParameter(String parameterName, String[] parameterValues) {
        parameters.put(parameterName, parameterValues);
    }

    public void setParameters(Map<String, String[]> parameters) {
        // Replaces the map itself, so later setParameter calls write into the map passed here.
        this.parameters = parameters;
    }
}
