/*
 * Contract for reading request headers as a joined value, as separate values, or as one attribute
 * of a value. Each has a form that throws MissingHeaderException for a missing header and a form
 * that takes a default instead.
 */
package net.obnotia.essential.core.resolvers;

import net.obnotia.essential.core.exceptions.MissingHeaderException;

public interface HeaderResolver {

    public String getHeaderValue(String headerName) throws MissingHeaderException;
    
    public String getHeaderValue(String headerName, String defaultValue) throws MissingHeaderException;
    
    public String[] getHeaderValues(String headerName) throws MissingHeaderException;
    
    public String[] getHeaderValues(String headerName, String[] defaultValues) throws MissingHeaderException;
    
    public String getHeaderValueAttribute(String headerName, String attributeName) throws MissingHeaderException;
    
    public String getHeaderValueAttribute(String headerName, String attributeName, String defaultValue) throws MissingHeaderException;
}
