/*
 * Declares a single lookup that hands back an object for a requested class.
 */
package net.obnotia.essential.context;

public interface Application {

    Object provideInstance(Class<?> clazz);

}
