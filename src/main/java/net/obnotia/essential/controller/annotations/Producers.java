/*
 * Runtime-visible annotation, placeable on a method or a class, whose value lists producer
 * classes.
 */
package net.obnotia.essential.controller.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( {ElementType.METHOD, ElementType.TYPE} )
public @interface Producers {
    Class<?>[] value();
}
