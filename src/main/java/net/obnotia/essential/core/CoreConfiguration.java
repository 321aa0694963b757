/*
 * Configuration read through PropertiesHolder, from essential-core.properties by default or from a
 * named file. Either name is passed to the superclass with a leading slash.
 */
package net.obnotia.essential.core;

import net.obnotia.commons.configuration.PropertiesHolder;

public class CoreConfiguration extends PropertiesHolder {
    
    public static final String DEFAULT_CONFIG_FILE = "essential-core.properties";
    
    public CoreConfiguration() {
        this(DEFAULT_CONFIG_FILE);
    }
    
    public CoreConfiguration(String configFile) {
        super("/" + configFile);
    }
}
