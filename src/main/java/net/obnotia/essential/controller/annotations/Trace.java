package net.obnotia.essential.controller.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that specifies the HTTP TRACE verb as the HTTP method supported by the resource.
 * 
 * @see Get 
 * @see Post 
 * @see Put
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Trace {
    
}
