/*
 * Looks up named parameters in an injected ParamMap and returns them as text, text arrays,
 * converted objects, or a collection of converted objects. An absent parameter falls back to the
 * caller's default; with no default, MissingParameterException is thrown. Conversion runs each
 * string through a new BasicConsumer. The collection form first creates its collection
 * reflectively from the requested type, then fills it.
 */
package net.obnotia.essential.core.resolvers;

import java.io.StringReader;
import java.util.Collection;

import javax.inject.Inject;

import net.obnotia.essential.core.exceptions.MissingParameterException;
import net.obnotia.essential.supply.exceptions.BadInputException;
import net.obnotia.essential.supply.suppliers.basic.BasicConsumer;
import net.obnotia.reflection.utils.ReflUtils;

public class DefaultParamResolver implements ParamResolver {
    
    private ParamMap paramMap;
    
    @Inject
    public DefaultParamResolver(ParamMap paramMap) {
        this.paramMap = paramMap;
    }

    @Override
    public String getParameterValue(String parameterName) throws MissingParameterException {
        // Passing a null default makes a missing parameter throw.
        return getParameterValue(parameterName, null);
    }

    @Override
    public String getParameterValue(String parameterName, String defaultValue) throws MissingParameterException {
        String[] parameterValues = paramMap.get(parameterName);
        if(parameterValues != null && parameterValues.length > 0) {
            // Only the first value is returned, so values ["1", "2"] give "1". An empty array
            // counts as absent.
            return parameterValues[0];
        }
        else if(defaultValue != null) {
            return defaultValue;
        }
        
        throw getMissingParameterException(parameterName);
    }

    @Override
    public String[] getParameterValues(String parameterName) throws MissingParameterException {
        return getParameterValues(parameterName, null);
    }

    @Override
    public String[] getParameterValues(String parameterName, String[] defaultValues) throws MissingParameterException {
        String[] parameterValues = paramMap.get(parameterName);
        if(parameterValues != null) {
            // An empty array is returned as it is, not replaced by the default, and it is the
            // array stored in the map itself.
            return parameterValues;
        }
        else if(defaultValues != null) {
            return defaultValues;
        }
        
        throw getMissingParameterException(parameterName);
    }

    @Override
    public Object getParameterValueAsObject(Class<?> clazz, String parameterName) throws BadInputException {
        return getParameterValueAsObject(clazz, parameterName, null);
    }
    
    @Override
    public Object getParameterValueAsObject(Class<?> clazz, String parameterName, String defaultValue) throws BadInputException {
        // A missing parameter with no default throws here, before any conversion is tried.
        String parameterValue = getParameterValue(parameterName, defaultValue);
        return convertToObject(clazz, parameterValue);
    }
    
    @Override
    public <G> Collection<G> getParameterValuesAsObjects(Class<?> collectionType, Class<G> typeArgument, String parameterName) throws BadInputException {
        return getParameterValuesAsObjects(collectionType, typeArgument, parameterName, null);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <G> Collection<G> getParameterValuesAsObjects(Class<?> collectionType, Class<G> typeArgument, String parameterName, String[] defaultValues) throws BadInputException {
        // Each value, or each default when the parameter is absent, is converted to the type
        // argument and added in array order.
        Collection<G> collection = (Collection<G>) ReflUtils.createCollection(collectionType);
        for(String paramValue : getParameterValues(parameterName, defaultValues)) {
            collection.add((G) convertToObject(typeArgument, paramValue));
        }
        
        return collection; 
    }
    
    protected Object convertToObject(Class<?> clazz, String parameterValue) throws BadInputException {
        // A fresh BasicConsumer parses each value, read through a StringReader.
        return new BasicConsumer().consume(clazz, new StringReader(parameterValue));
    }
    
    protected MissingParameterException getMissingParameterException(String paramName) {
        return new MissingParameterException("The query parameter " + paramName + " is " + 
                "expected to be passed in the request but is missing");
    }
}
