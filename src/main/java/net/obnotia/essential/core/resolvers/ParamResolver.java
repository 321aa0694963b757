/*
 * Contract for reading named parameters as strings, string arrays, objects of a requested class,
 * or a collection of such objects. Each kind comes in a pair: one form without a default, and one
 * that falls back to a given default when the parameter is missing. Missing parameters are
 * reported with MissingParameterException, and the converting forms declare BadInputException.
 */
package net.obnotia.essential.core.resolvers;

import java.util.Collection;

import net.obnotia.essential.core.exceptions.MissingParameterException;
import net.obnotia.essential.supply.exceptions.BadInputException;

public interface ParamResolver {
    
    public String getParameterValue(String parameterName) throws MissingParameterException;
    
    public String getParameterValue(String parameterName, String defaultValue) throws MissingParameterException;
    
    public String[] getParameterValues(String parameterName) throws MissingParameterException;
    
    public String[] getParameterValues(String parameterName, String[] defaultValues) throws MissingParameterException;

    public Object getParameterValueAsObject(Class<?> clazz, String parameterName) throws BadInputException;
    
    public Object getParameterValueAsObject(Class<?> clazz, String parameterName, String defaultValue) throws BadInputException;
    
    public <G> Collection<G> getParameterValuesAsObjects(Class<?> collectionType, Class<G> typeArgument, String parameterName) throws BadInputException;
    
    public <G> Collection<G> getParameterValuesAsObjects(Class<?> collectionType, Class<G> typeArgument, String parameterName, String[] defaultValues) throws BadInputException;
}
