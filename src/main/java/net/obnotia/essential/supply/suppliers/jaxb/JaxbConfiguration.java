/*
 * Holds JAXB settings from a properties file. Entries under jaxb.in go to JaxbConsumer's
 * unmarshaller, and entries under jaxb.out go to JaxbProducer's marshaller.
 */
package net.obnotia.essential.supply.suppliers.jaxb;

import java.util.Map;

import net.obnotia.commons.configuration.PropertiesHolder;

public class JaxbConfiguration extends PropertiesHolder
{
    public static final String PROPERTY_XML_DESERIALIZATION = "jaxb.in";
    public static final String PROPERTY_XML_SERIALIZATION = "jaxb.out";
    public static final String DEFAULT_CONFIG_FILE = "jaxb.properties";

    public JaxbConfiguration()
    {
        this(DEFAULT_CONFIG_FILE);
    }

    public JaxbConfiguration(String configFile)
    {
        // The name gets a leading "/" before PropertiesHolder sees it, so the default becomes
        // "/jaxb.properties".
        super("/" + configFile);
    }

    public Map<String, String> getXmlDeserializationProperties()
    {
        return this.getProperties(PROPERTY_XML_DESERIALIZATION);
    }

    public Map<String, String> getXmlSerializationProperties()
    {
        return this.getProperties(PROPERTY_XML_SERIALIZATION);
    }

}
