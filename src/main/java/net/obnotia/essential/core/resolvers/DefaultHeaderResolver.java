/*
 * Looks up request headers in an injected HeaderMap and returns a header joined, split into single
 * values, or as one attribute of its value. Each lookup falls back to the caller's default when
 * the header is absent. With no default, it throws MissingHeaderException. The attribute methods
 * build on getHeaderValue, and HeaderUtils does the joining, splitting and attribute parsing.
 */
package net.obnotia.essential.core.resolvers;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.obnotia.essential.core.exceptions.MissingHeaderException;
import net.obnotia.essential.core.utils.HeaderUtils;

public class DefaultHeaderResolver implements HeaderResolver {
    
    private HeaderMap headerMap;
    
    @Inject
    public DefaultHeaderResolver(HeaderMap headerMap) {
        this.headerMap = headerMap;
    }

    @Override
    public String getHeaderValue(String headerName) throws MissingHeaderException {
        // A null default makes the two-argument overload throw when the header is absent.
        return getHeaderValue(headerName, null);
    }

    @Override
    public String getHeaderValue(String headerName, String defaultValue) throws MissingHeaderException {
        String[] headerValues = headerMap.get(headerName);
        
        // An empty array counts as absent here, so it falls through to the default or the
        // exception.
        if(headerValues != null && headerValues.length > 0) {
            return HeaderUtils.concatenateHeaderValues(headerValues);
        }
        else if(defaultValue != null) {
            return defaultValue;
        }
        
        throw getMissingHeaderException(headerName);
    }

    @Override
    public String[] getHeaderValues(String headerName) throws MissingHeaderException {
        return getHeaderValues(headerName, null);
    }

    @Override
    public String[] getHeaderValues(String headerName, String[] defaultValues) throws MissingHeaderException {
        String[] headerValues = headerMap.get(headerName);
        // Unlike getHeaderValue, this accepts an empty array and returns an empty result rather
        // than the default.
        if(headerValues != null) {
            List<String> splitHeaderValues = new LinkedList<String>();
            for(String headerValue : headerValues) {
                String[] split = HeaderUtils.splitHeaderValues(headerValue);
                splitHeaderValues.addAll(Arrays.asList(split));
            }
            
            String[] array = new String[splitHeaderValues.size()];
            return splitHeaderValues.toArray(array);
        }
        else if(defaultValues != null) {
            return defaultValues;
        }
        
        throw getMissingHeaderException(headerName);
    }

    @Override
    public String getHeaderValueAttribute(String headerName, String attributeName) throws MissingHeaderException {
        // An absent header throws before parsing. A present header without the attribute throws a
        // MissingHeaderException with no message.
        String headerValue = getHeaderValue(headerName);
        String attributeValue = HeaderUtils.extractHeaderValueAttribute(headerValue, attributeName);
        if(attributeValue != null) {
            return attributeValue;
        }
        throw new MissingHeaderException();
    }

    @Override
    public String getHeaderValueAttribute(String headerName, String attributeName, String defaultValue) throws MissingHeaderException {
        
        // Stands in for an absent header, so extracting the attribute yields the default. For
        // example, "charset" and "UTF-8" give ";charset=UTF-8". A null default stays null, so a
        // missing header throws.
        String defaultHeaderValue = defaultValue == null ? null : ";" + attributeName + "=" + defaultValue;
        String headerValue = getHeaderValue(headerName, defaultHeaderValue);
        String attributeValue = HeaderUtils.extractHeaderValueAttribute(headerValue, attributeName);
        if(attributeValue != null) {
            return attributeValue;
        }
        else if(defaultValue != null) {
            return defaultValue;
        }
        
        throw new MissingHeaderException();
    }
    
    /**
     * Builds the exception for an absent header, with the header name in its message; the
     * attribute paths throw a message-less exception instead.
     */
    protected MissingHeaderException getMissingHeaderException(String headerName) {
        return new MissingHeaderException("The header " + headerName + " is " + 
                "expected to be part of the request but is missing");
    }
}
