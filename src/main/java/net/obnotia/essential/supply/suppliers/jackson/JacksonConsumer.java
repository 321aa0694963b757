/*
 * Deserializes JSON from the reader into the requested type, using a new Jackson ObjectMapper on
 * each call. The mapper reads JAXB annotations and switches the features listed under the
 * jackson.in configuration prefix. Malformed or unmappable JSON becomes BadInputException; other
 * IO failures become SupplyException.
 */
package net.obnotia.essential.supply.suppliers.jackson;

import java.io.IOException;
import java.io.Reader;

import net.obnotia.essential.supply.Consumer;
import net.obnotia.essential.supply.Consumes;
import net.obnotia.essential.supply.exceptions.BadInputException;
import net.obnotia.essential.supply.exceptions.SupplyException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.xc.JaxbAnnotationIntrospector;

@Consumes({ "text/json", "application/json" })
public class JacksonConsumer implements Consumer
{
    // Supplies the feature settings; the no-argument constructor loads the default
    // jackson.properties.
    private JacksonConfiguration config;

    public JacksonConsumer()
    {
        config = new JacksonConfiguration();
    }

    public JacksonConsumer(JacksonConfiguration config)
    {
        this.config = config;
    }

    @Override
    public Object consume(Class<?> type, Reader reader) throws BadInputException, SupplyException
    {
        try
        {
            ObjectMapper mapper = new ObjectMapper();

            mapper.setDeserializationConfig(mapper.getDeserializationConfig().withAnnotationIntrospector(new JaxbAnnotationIntrospector()));

            // Each key must name a DeserializationConfig.Feature constant, or Feature.valueOf
            // throws IllegalArgumentException. Boolean.valueOf makes any value other than "true"
            // (ignoring case) false, so key FAIL_ON_UNKNOWN_PROPERTIES with value "no" turns that
            // feature off.
            for (String key : this.config.getJsonDeserializationProperties().keySet())
            {
                String value = config.getJsonDeserializationProperties().get(key);
                mapper.getDeserializationConfig().set(DeserializationConfig.Feature.valueOf(key), Boolean.valueOf(value));
            }

            Object value = mapper.readValue(reader, type);

            // The reader is closed only after a successful read; if an exception is thrown, it
            // stays open.
            reader.close();

            return value;
        }
        catch (JsonParseException e)
        {
            // Both JSON exceptions extend IOException, so they must be caught before the general
            // IOException handler.
            throw new BadInputException("Failed to parse the given JSON", e);
        }
        catch (JsonMappingException e)
        {
            throw new BadInputException("Failed to map the given JSON to class " + type, e);
        }
        catch (IOException e)
        {
            throw new SupplyException("Failed to deserialize the given JSON", e);
        }
    }

}
