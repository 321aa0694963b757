/*
 * Creates resource instances by calling each class's no-argument constructor through reflection,
 * and turns reflection failures into unchecked exceptions.
 */
package net.obnotia.essential.context.basic;

import net.obnotia.essential.context.Application;

public class BasicApplication implements Application {

    public Object provideInstance(Class<?> clazz) {

        try {
            // Needs an accessible no-argument constructor. Exceptions thrown by that constructor
            // propagate unwrapped.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            // Abstract classes, interfaces and classes without a no-argument constructor end up
            // here.
            throw new RuntimeException("The allocated resource class could not be instantiated: " + clazz, e);
        } catch (IllegalAccessException e) {
            // A class or constructor that is not accessible from here ends up here.
            throw new RuntimeException("The allocated resource class could not be instantiated: " + clazz, e);
        }
    }

}
