package net.obnotia.essential.controller.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies the consumer class that converts request data for a resource
 * method or for all resource methods of a resource class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Consumer {

    /**
     * The actual class to consume the request. Its supported media types are
     * looked up by <code>getSupportedConsumerMediaTypes</code>
     * 
     * @return the class to consume the request
     */
    public Class<?> value();
}
