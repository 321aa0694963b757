/*
 * Holds the body stream given at construction and serves it raw, as a decoded string, or as an
 * object through a Consumer. getBody drains the stream and replaces it with an in-memory copy, so
 * other reads can follow it. getBodyAsObject reads the current stream directly and does not
 * replace it.
 */
package net.obnotia.essential.core.resolvers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

import net.obnotia.commons.io.StreamUtils;
import net.obnotia.essential.supply.Consumer;
import net.obnotia.essential.supply.exceptions.BadInputException;

public class DefaultBodyResolver implements BodyResolver {
    
    /**
     * Replaced by getBody, so getBodyInputStream returns a different object after that call.
     */
    private InputStream bodyInputStream;
    
    @Inject
    public DefaultBodyResolver(InputStream inputStream) {
        this.bodyInputStream = inputStream;
    }
    
    @Override
    public InputStream getBodyInputStream() {
        return bodyInputStream;
    }

    @Override
    public String getBody(String encoding) throws BadInputException, UnsupportedEncodingException {
        String bodyAsString = StreamUtils.readStringFromInputStream(bodyInputStream, encoding);
        // re-encode with the same charset so later reads of the stream decode the body unchanged
        bodyInputStream = new ByteArrayInputStream(encoding != null ? bodyAsString.getBytes(encoding) : bodyAsString.getBytes());
        
        return bodyAsString;
    }
    
    @Override
    public Object getBodyAsObject(Consumer consumer, Class<?> objectClass, String encoding) throws BadInputException, UnsupportedEncodingException {
        InputStreamReader reader = new InputStreamReader(bodyInputStream, encoding);
        return consumer.consume(objectClass, reader);
    }
}
