package net.obnotia.essential.controller.managers;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Body;
import net.obnotia.essential.controller.annotations.DefaultValue;
import net.obnotia.essential.controller.annotations.Header;
import net.obnotia.essential.controller.annotations.Param;
import net.obnotia.essential.controller.annotations.Property;
import net.obnotia.essential.controller.constants.Charset;
import net.obnotia.essential.controller.utils.AnnotationUtils;
import net.obnotia.essential.supply.Consumer;
import net.obnotia.reflection.managers.ClassManager;

/**
 * Manager to inject inputs into field or method input values
 */
public class InjectionManager {

    private Consumer consumer;
    private ParameterHandler parameterHandler;
    private HeaderHandler headerHandler;
    private BodyHandler bodyHandler;
    private PropertyHandler propertyHandler;

    /**
     * Creates an injection manager for the specified consumer and handlers to convert
     * input data into objects
     * 
     * @param consumer         the consumer that provides coders for object and string conversions
     * @param bodyHandler      the handler to get data from body
     * @param headerHandler    the handler to get header values from HTTP headers
     * @param parameterHandler the handler to get parameter values from URI parameters
     * @param propertyHandler  the handler to get property values configurations
     */
    public InjectionManager(Consumer consumer, BodyHandler bodyHandler, HeaderHandler headerHandler, ParameterHandler parameterHandler,
            PropertyHandler propertyHandler) {
        this.consumer = consumer;
        this.parameterHandler = parameterHandler;
        this.headerHandler = headerHandler;
        this.bodyHandler = bodyHandler;
        this.propertyHandler = propertyHandler;
    }

    /**
     * Gets the input for the specified field
     * 
     * @param field the field to get inputs for
     * @return the input for the specified field
     * 
     * @throws ControllerException could not convert or inject the value into the field or even load the value
     */
    public Object getInputForField(Field field) throws ControllerException {
        Class<?> type = field.getType();

        // Ask, if the field is marked with @Body annotation
        if (AnnotationUtils.isBodyOnProperty(field)) {
            return getBodyInput(consumer, type);
        }

        // Looks if there is a default value and gets the header
        // name, parameter name or property
        String[] defaultValues = AnnotationUtils.getDefaultValuesFromProperty(field);
        String headerName = AnnotationUtils.getHeaderFromProperty(field);
        if (headerName != null) {
            return getHeaderInput(type, headerName, defaultValues);
        }

        String paramName = AnnotationUtils.getParamFromProperty(field);
        if (paramName != null) {
            // An empty @Param name falls back to the field name.
            paramName = paramName.isEmpty() ? field.getName() : paramName;
            Type genericType = field.getGenericType();
            return getParameterInput(consumer, type, genericType, paramName, defaultValues);
        }

        String propertyName = AnnotationUtils.getPropertyFromProperty(field);
        if (propertyName != null) {
            return getPropertyInput(type, propertyName, defaultValues);
        }

        // A field with none of the four annotations gets null.
        return null;
    }

    /**
     * Gets inputs for a method parameter
     * 
     * @param method the method to get the method parameters from
     * @return the input for the specified parameter
     * 
     * @throws ControllerException controller exception 
     */
    public List<Object> getInputForMethodParameters(Method method) throws ControllerException {

        // Entry i of the annotation table is read as parameter i, so paramTypes and
        // paramGenericTypes are indexed by the same counter.
        int paramIterator = 0;
        Class<?>[] paramTypes = method.getParameterTypes();
        Type[] paramGenericTypes = method.getGenericParameterTypes();
        List<Object> parameterInputs = new ArrayList<Object>(method.getParameterTypes().length);
        // The first of @Body, @Header, @Param and @Property that yields a non-empty table is used
        // only to walk the parameters. Each parameter is then matched against all four kinds.
        Annotation[][] usedAnnotations = ClassManager.getInstance(method).getMethodParameterAnnotations(method, Body.class);

        if (usedAnnotations == null || usedAnnotations.length < 1) {
            usedAnnotations = ClassManager.getInstance(method).getMethodParameterAnnotations(method, Header.class);
        }

        if (usedAnnotations == null || usedAnnotations.length < 1) {
            usedAnnotations = ClassManager.getInstance(method).getMethodParameterAnnotations(method, Param.class);
        }

        if (usedAnnotations == null || usedAnnotations.length < 1) {
            usedAnnotations = ClassManager.getInstance(method).getMethodParameterAnnotations(method, Property.class);
        }

        // None of the four annotations was found, so the method gets no injected inputs.
        if (usedAnnotations == null || usedAnnotations.length < 1) {
            return Collections.emptyList();
        }

        // Loop through all parameters
        for (Annotation[] annotations : usedAnnotations) {

            Class<?> type = paramTypes[paramIterator];
            Type genericType = paramGenericTypes[paramIterator];
            String[] defaultValues = null;

            // Gets default values
            for (Annotation ann : annotations) {
                if (ann.annotationType().equals(DefaultValue.class)) {
                    defaultValues = ((DefaultValue) ann).value();
                    break;
                }
            }

            // Check parameter has a @Body, @Header, @Param or @Property annotation
            for (Annotation ann : annotations) {

                // The first annotation in declaration order that is one of the four decides the
                // source. The breaks stop a second one from adding another input. A parameter with
                // none of them adds nothing, so the result lines up with the parameters only when
                // each one is annotated.
                if (ann.annotationType().equals(Body.class)) {
                    Object input = getBodyInput(consumer, type);
                    parameterInputs.add(input);
                    break;
                }

                if (ann.annotationType().equals(Header.class)) {
                    String headerName = ((Header) ann).value();
                    Object input = getHeaderInput(type, headerName, defaultValues);
                    parameterInputs.add(input);
                    break;
                }

                if (ann.annotationType().equals(Param.class)) {
                    String paramName = ((Param) ann).value();
                    Object input = getParameterInput(consumer, type, genericType, paramName, defaultValues);
                    parameterInputs.add(input);
                    break;
                }

                if (ann.annotationType().equals(Property.class)) {
                    String propertyName = ((Property) ann).value();
                    Object input = getPropertyInput(type, propertyName, defaultValues);
                    parameterInputs.add(input);
                    break;
                }
            }

            // Checks for the next parameter
            paramIterator++;
        }
        return parameterInputs;
    }

    /**
     * Converts the body data of the request into body input of specified type
     * using specified consumer and the appropriate encoding.

     * @param consumer    the consumer that encode the body
     * @param type        the type of body
     * @return the body input
     * @throws ControllerException controller exception
     */
    public Object getBodyInput(Consumer consumer, Class<?> type) throws ControllerException {
        // text/xml and UTF-8 are passed as fallbacks for a request that does not state them.
        String mediaType = headerHandler.getContentMediaType("text/xml");
        String charset = headerHandler.getContentCharset(Charset.UTF8);
        // isAssignableFrom accepts InputStream or any supertype, so an Object-typed body receives
        // the raw stream. This check must stay before the String check.
        if (type.isAssignableFrom(InputStream.class)) {
            return bodyHandler.getBodyInputStream();
        }
        if (type.isAssignableFrom(String.class)) {
            return bodyHandler.getBodyContent(charset);
        }
        return bodyHandler.getBodyObject(consumer, type, mediaType, charset);
    }

    /**
     * Gets the header value.       <p>    
     * 
     * Within the {@link InjectionManager} the
     * {@link HeaderHandler#getHeaderValue(String, String[])} will be called 
     * if the type is not an array of strings. If one needs multiple header 
     * values like for Accepts header, he can define the type as array of
     * strings, then the {@link HeaderHandler#getHeaderValues(String, String[])}
     * will be called. </p>
     * 
     * @param type			the type of the property possiblbe array
     * @param headerName    the name of the property
     * @param defaultValues the default values for the injection
     * 
     * @return the header value
     * 
     * @throws ControllerException controller exception
     */
    public Object getHeaderInput(Class<?> type, String headerName, String[] defaultValues) throws ControllerException {
        // String[] or a supertype such as Object receives all values of the header. Any other type
        // receives a single value.
        if (type.isAssignableFrom(String[].class)) {
            return headerHandler.getHeaderValues(headerName, defaultValues);
        }
        return headerHandler.getHeaderValue(headerName, defaultValues);
    }

    /**
     * Gets the parameter value.       <p>    
     * 
     * Within the {@link InjectionManager} the
     * {@link ParameterHandler#getParameterValues(String, String[])} will be called 
     * if the type is an array of strings and
     * {@link ParameterHandler#getParameterValue(String, String[])} if it is a string.
     * Collections and other types are converted by the consumer. </p>
     * 
     * @param type			the type of the property possiblbe array
     * @param parameterName the name of the parameter
     * @param defaultValues the default values for the injection
     * 
     * @return the parameter value
     * 
     * @throws ControllerException controller exception
     */
    public Object getParameterInput(Consumer consumer, Class<?> type, Type genericType, String parameterName, String[] defaultValues)
            throws ControllerException {
        // As with headers, an Object-typed target receives the String[] form because this check
        // comes first.
        if (type.isAssignableFrom(String[].class)) {
            return parameterHandler.getParameterValues(parameterName, defaultValues);
        }
        if (type.isAssignableFrom(String.class)) {
            return parameterHandler.getParameterValue(parameterName, defaultValues);
        }
        if (Collection.class.isAssignableFrom(type) && genericType instanceof ParameterizedType) {
            // The element type is the first type argument and must be a plain class. For example,
            // List<Integer> gives Integer.class, while a wildcard or nested generic fails this
            // cast. A raw Collection skips this branch and is converted as a single object.
            Class<?> typeArgument = (Class<?>) (((ParameterizedType) genericType).getActualTypeArguments()[0]);
            return parameterHandler.getParameterValuesAsObject(consumer, type, typeArgument, parameterName, defaultValues);
        }
        return parameterHandler.getParameterValueAsObject(consumer, type, parameterName, defaultValues);
    }

    /**
     * Gets the configuration property value.       <p>    
     * 
     * Within the {@link InjectionManager} the
     * {@link PropertyHandler#getProperties(String, String[])} will be called 
     * if the type is a map and {@link PropertyHandler#getProperty(String, String[])}
     * if it is a string. </p>
     * 
     * @param type			the type of the property
     * @param propertyName  the name of the property
     * @param defaultValues the default values for the injection
     * 
     * @return the property value
     * 
     * @throws ControllerException the type is neither applicable to String nor to Map
     */
    public Object getPropertyInput(Class<?> type, String propertyName, String[] defaultValues) throws ControllerException {
        // Map and its subtypes receive all properties under the name. String or a supertype
        // receives one value. Map is checked first, so an Object-typed target still gets a single
        // String.
        if (Map.class.isAssignableFrom(type)) {
            return propertyHandler.getProperties(propertyName, defaultValues);
        }
        if (type.isAssignableFrom(String.class)) {
            return propertyHandler.getProperty(propertyName, defaultValues);
        }
        throw new ControllerException("The configuration property " + propertyName + " cannot " + "be initialized because its type "
                + "is neither applicable to String nor to Map");
    }
}
