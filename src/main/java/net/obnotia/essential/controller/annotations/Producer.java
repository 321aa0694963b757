package net.obnotia.essential.controller.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies the producer class that creates the response for a resource
 * method or for all resource methods of a resource class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Producer {

    /**
     * The actual class to produce the response. Its supported media types are
     * looked up by <code>getSupportedProducerMediaTypes</code>
     * 
     * @return the class to produce the response
     */
    public Class<?> value();
}
