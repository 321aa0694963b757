/*
 * Writes an object as JSON for the text/json and application/json media types using Jackson 1. It
 * reads JAXB annotations for names and applies boolean serialization features from the
 * configuration before writing to the given writer.
 */
package net.obnotia.essential.supply.suppliers.jackson;

import java.io.IOException;
import java.io.Writer;

import net.obnotia.essential.supply.Producer;
import net.obnotia.essential.supply.Produces;
import net.obnotia.essential.supply.exceptions.SupplyException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.xc.JaxbAnnotationIntrospector;

@Produces({ "text/json", "application/json" })
public class JacksonProducer implements Producer
{
    private JacksonConfiguration config;

    // Without an explicit configuration, a default JacksonConfiguration is used.
    public JacksonProducer()
    {
        config = new JacksonConfiguration();
    }

    public JacksonProducer(JacksonConfiguration config)
    {
        this.config = config;
    }

    @Override
    public void produce(Object object, Writer writer) throws SupplyException
    {
        try
        {
            // A new mapper is built on each call, so features set here do not carry over to later
            // calls.
            ObjectMapper mapper = new ObjectMapper();

            // The JAXB introspector takes the place of Jackson's own annotations, so names from
            // XmlElement and similar annotations also apply to the JSON.
            mapper.setSerializationConfig(mapper.getSerializationConfig().withAnnotationIntrospector(new JaxbAnnotationIntrospector()));

            // Each key must name a SerializationConfig.Feature constant, as for the consumer.
            for (String key : this.config.getJsonSerializationProperties().keySet())
            {
                String value = config.getJsonSerializationProperties().get(key);
                // Feature.valueOf throws IllegalArgumentException for an unknown key, which is not
                // caught here. Boolean.valueOf treats any value other than true, ignoring case, as
                // false.
                mapper.getSerializationConfig().set(SerializationConfig.Feature.valueOf(key), Boolean.valueOf(value));
            }

            mapper.writeValue(writer, object);
        }
        catch (IOException e)
        {
            // Write and mapping failures, which Jackson reports as IOExceptions, are wrapped;
            // runtime exceptions pass through unchanged.
            throw new SupplyException("Failed to serialize the given object as JSON", e);
        }
    }

}
