package net.obnotia.essential.controller.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that binds the value(s) of a URI template parameter to the resource method parameters, resource class fields, or resource method return type properties.
 * 
 * @see Param
 * @see DefaultValue
 * @see Header
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( {ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD} )
public @interface PathParam {
    
    /**
     * The name of the URI template parameter to bind to.
     * 
     * @return Returns the name of the URI template parameter.
     */
    String value() default "";
}
