/*
 * Wraps a received HTTP response: the status code, the headers behind a DefaultHeaderResolver and
 * the body stream behind a DefaultBodyResolver. Body access is steered by the Content-Type header.
 * Its charset attribute, or UTF-8 by default, decodes the text, and its media type, or text/plain
 * by default, selects the Consumer that turns the body into an object. getBodyObject first checks
 * Content-Length and the stream so that empty bodies return null instead of being parsed.
 */
package net.obnotia.essential.client;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import net.obnotia.essential.core.resolvers.BodyResolver;
import net.obnotia.essential.core.resolvers.DefaultBodyResolver;
import net.obnotia.essential.core.resolvers.DefaultHeaderResolver;
import net.obnotia.essential.core.resolvers.HeaderMap;
import net.obnotia.essential.core.resolvers.HeaderResolver;
import net.obnotia.essential.core.utils.HeaderUtils;
import net.obnotia.essential.supply.Consumer;
import net.obnotia.essential.supply.designators.ConsumerDesignator;
import net.obnotia.essential.supply.exceptions.BadInputException;
import net.obnotia.essential.supply.exceptions.UnsupportedMediaTypeException;

public class ClientResponse {
    private int statusCode;
    private HeaderResolver headerResolver;
    private BodyResolver bodyResolver;

    public ClientResponse(int statusCode, HeaderMap headers, InputStream bodyInputStream) {
        this.statusCode = statusCode;
        headerResolver = new DefaultHeaderResolver(headers);
        bodyResolver = new DefaultBodyResolver(bodyInputStream);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getBodyInputStream() {
        return bodyResolver.getBodyInputStream();
    }

    public String getBodyContent() throws BadInputException, UnsupportedEncodingException {
        String charset = getContentCharset();
        return bodyResolver.getBody(charset);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBodyObject(Class<T> clazz) throws BadInputException, UnsupportedEncodingException, UnsupportedMediaTypeException {
        // Get the content length and avoid parsing an empty body (no content)
        int contentLength = getContentLength();
        // A missing Content-Length header, as with a chunked body, gives -1. The body is then read
        // to see whether it holds anything.
        if (contentLength == 0 || getBodyInputStream() == null || contentLength < 0 && getBodyContent().isEmpty()) {
            // Null here means there was no content, so callers should not read a null result as a
            // parse failure.
            return null;
        }

        // Obtain the content information
        String mediaType = getContentMediaType();
        String charset = getContentCharset();

        // Create the consumer
        ConsumerDesignator consumerDesignator = ConsumerDesignator.getInstance();
        // The designator gets a single media type. The consumer it returns, the target class and
        // the charset then go to the body resolver, which builds the object.
        Consumer consumer = consumerDesignator.designate(new String[]{mediaType});

        // The unchecked cast relies on the consumer returning an instance of clazz.
        return (T) bodyResolver.getBodyAsObject(consumer, clazz, charset);
    }

    public int getContentLength() {
        // The default is given as a string, so a missing header yields "-1" instead of null.
        String headerValue = headerResolver.getHeaderValue("Content-Length", "-1");
        // -1 when the length is unknown. A non-numeric value, or one above Integer.MAX_VALUE,
        // throws NumberFormatException.
        return Integer.valueOf(headerValue);
    }

    public String getContentMediaType() {
        String contentTypeHeader = headerResolver.getHeaderValue("Content-Type", "text/plain");
        return HeaderUtils.eliminateHeaderValueAttributes(contentTypeHeader);
    }

    public String getContentCharset() {
        // A missing Content-Type header, or one without a charset attribute, gives UTF-8.
        return headerResolver.getHeaderValueAttribute("Content-Type", "charset", "UTF-8");
    }
}
