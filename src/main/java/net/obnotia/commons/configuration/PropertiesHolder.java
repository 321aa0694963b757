package net.obnotia.commons.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Properties read from a classpath resource. A missing resource leaves the holder empty, so every
 * getter answers its default.
 */
public class PropertiesHolder {

    private Properties properties = new Properties();

    public PropertiesHolder(String resourcePath) {
        // Read through the context class loader, as the configured classes are, so a web
        // application's own file is found; that loader takes names without a leading slash.
        String name = resourcePath.startsWith("/") ? resourcePath.substring(1) : resourcePath;
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to read properties from " + resourcePath, e);
        }
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    /**
     * The properties whose keys start with the prefix and a dot, keyed without them: with prefix
     * "jaxb.out", "jaxb.out.jaxb.encoding" gives "jaxb.encoding".
     */
    public Map<String, String> getProperties(String prefix) {
        Map<String, String> result = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(prefix + ".")) {
                result.put(key.substring(prefix.length() + 1), properties.getProperty(key));
            }
        }
        return result;
    }

    public Class<?> getClass(String key, Class<?> defaultClass) {
        String className = getProperty(key);
        return className == null ? defaultClass : loadClass(className.trim());
    }

    /**
     * A comma-separated list of class names.
     */
    public List<Class<?>> getClasses(String key, List<Class<?>> defaultClasses) {
        String classNames = getProperty(key);
        if (classNames == null) {
            return defaultClasses;
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String className : classNames.split(",")) {
            if (!className.trim().isEmpty()) {
                classes.add(loadClass(className.trim()));
            }
        }
        return classes;
    }

    private Class<?> loadClass(String className) {
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Configured class not found: " + className, e);
        }
    }
}
