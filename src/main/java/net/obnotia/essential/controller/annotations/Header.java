package net.obnotia.essential.controller.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that binds the value(s) of a HTTP header to a resource method parameter, resource class field, or resource method return type property.
 * 
 * @see DefaultValue
 * @see Param
 * @see PathParam
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( {ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD} )
public @interface Header {
    
    /**
     * The name of the HTTP header parameter to bind to.
     * 
     * @return Returns the name of the HTTP header parameter.
     */
    String value();
}
