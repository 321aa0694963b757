/*
 * Clears fields by reflection: one shared manager per class name sets every field that the class's
 * ClassManager lists as an actual reference to null on a given object. The field list is computed
 * once per class by ClassManager and reused on every call.
 */
package net.obnotia.reflection.managers;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReferenceManager<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReferenceManager.class);

    @SuppressWarnings("unchecked")
    public static <T> ReferenceManager<T> getInstance(Class<T> clazz) {
        // Keyed by class name rather than by Class, unlike ClassManager. Classes with the same
        // name from different loaders therefore get the manager created first.
        if (!instances.containsKey(clazz.getName())) {
            LOGGER.debug("[Reference manager initialization] {}", clazz.getName());
            instances.putIfAbsent(clazz.getName(), new ReferenceManager<T>(clazz));
        }
        return (ReferenceManager<T>) instances.get(clazz.getName());
    }

    @SuppressWarnings("rawtypes")
    private static ConcurrentMap<String, ReferenceManager> instances = new ConcurrentHashMap<String, ReferenceManager>();

    private ClassManager classManager;

    private ReferenceManager(Class<T> clazz) {
        this.classManager = ClassManager.getInstance(clazz);
    }

    /**
     * setAccessible lets non-public fields be cleared. An IllegalAccessException is rethrown
     * unchecked, and fields cleared before it keep their null. The same object is returned.
     */
    public T nullifyActualReferences(T object) {
        for (Field field : classManager.getActualReferences()) {
            field.setAccessible(true);
            try {
                field.set(object, null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return object;
    }
}
