package net.obnotia.essential.controller.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that gives the URI path template of a resource class, or of a resource method below
 * its class's path. A segment "{name}" or "{name:regex}" is a path parameter.
 *
 * @see PathParam
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( {ElementType.TYPE, ElementType.METHOD} )
public @interface Path {

    /**
     * The path template.
     * @return Returns the path template.
     */
    String value();
}
