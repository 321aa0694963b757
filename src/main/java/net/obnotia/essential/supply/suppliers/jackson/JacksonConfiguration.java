package net.obnotia.essential.supply.suppliers.jackson;

import java.util.Map;

import net.obnotia.commons.configuration.PropertiesHolder;

/**
 * Loads properties from the given config file, defaulting to {@code DEFAULT_CONFIG_FILE}. <br />
 * <br />
 * Properties prefixed with {@code PROPERTY_JSON_DESERIALIZATION} or {@code PROPERTY_JSON_SERIALIZATION}
 * are returned by the matching getter.
 */
public class JacksonConfiguration extends PropertiesHolder
{
    public static final String PROPERTY_JSON_DESERIALIZATION = "jackson.in";
    public static final String PROPERTY_JSON_SERIALIZATION = "jackson.out";
    public static final String DEFAULT_CONFIG_FILE = "jackson.properties";

    public JacksonConfiguration()
    {
        // Uses "jackson.properties", which the other constructor turns into "/jackson.properties".
        this(DEFAULT_CONFIG_FILE);
    }

    public JacksonConfiguration(String configFile)
    {
        // A leading "/" is always added, so "custom.properties" is passed on as
        // "/custom.properties".
        super("/" + configFile);
    }

    public Map<String, String> getJsonDeserializationProperties()
    {
        // Each key here must be the name of a DeserializationConfig.Feature constant, as
        // JacksonConsumer requires.
        return getProperties(PROPERTY_JSON_DESERIALIZATION);
    }

    public Map<String, String> getJsonSerializationProperties()
    {
        return getProperties(PROPERTY_JSON_SERIALIZATION);
    }
}
