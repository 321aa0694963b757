package net.obnotia.essential.controller.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that indicates that a default value should be used if the annotated parameter is missing from the request.
 * 
 * @see Param
 * @see Header
 * @see PathParam
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( {ElementType.FIELD, ElementType.PARAMETER} )
public @interface DefaultValue {
    
    /**
     * The default value.
     * @return Returns the default value.
     */
    String[] value();
}
