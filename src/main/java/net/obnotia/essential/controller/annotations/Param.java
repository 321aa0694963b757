package net.obnotia.essential.controller.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that binds the value(s) of a query parameter contained within the request URI query string 
 * to a resource method parameter, resource class field, or resource method return type property.
 * 
 * @see Header
 * @see DefaultValue
 * @see PathParam
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( {ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD} )
public @interface Param {
    
    /**
     * The name of the query parameter to bind to.
     * 
     * @return Returns the name of the query parameter.
     */
    String value() default "";
}
