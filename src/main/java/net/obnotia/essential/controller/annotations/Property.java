package net.obnotia.essential.controller.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that binds a property of the controller configuration to a resource method
 * parameter or resource class field.
 *
 * @see DefaultValue
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( {ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD} )
public @interface Property {

    /**
     * The name of the configuration property to bind to.
     * @return Returns the name of the property.
     */
    String value();
}
