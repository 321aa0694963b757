/*
 * Contract for reading a request body in three ways: as a raw stream, as a string decoded with a
 * named encoding, or as an object built by a Consumer.
 */
package net.obnotia.essential.core.resolvers;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import net.obnotia.essential.supply.Consumer;
import net.obnotia.essential.supply.exceptions.BadInputException;

public interface BodyResolver {
    
    public InputStream getBodyInputStream();
    
    public String getBody(String encoding) throws BadInputException, UnsupportedEncodingException;

    public Object getBodyAsObject(Consumer consumer, Class<?> objectClass, String encoding) throws BadInputException, UnsupportedEncodingException;   
}
