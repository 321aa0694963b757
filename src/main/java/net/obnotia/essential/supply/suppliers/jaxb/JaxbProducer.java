/*
 * Marshals an object to XML on the writer, then closes the writer. Each call builds a JAXBContext
 * from the object's runtime class. The jaxb.out properties are applied to the marshaller after
 * convertPropertyValue gives them the types JAXB expects.
 */
package net.obnotia.essential.supply.suppliers.jaxb;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;

import net.obnotia.essential.supply.Producer;
import net.obnotia.essential.supply.Produces;
import net.obnotia.essential.supply.exceptions.SupplyException;

@Produces({ "text/xml", "application/xml" })
public class JaxbProducer implements Producer
{
    private JaxbConfiguration config;

    public JaxbProducer()
    {
        config = new JaxbConfiguration();
    }

    public JaxbProducer(JaxbConfiguration config)
    {
        this.config = config;
    }

    @Override
    public void produce(Object object, Writer writer) throws SupplyException
    {
        try
        {
            // The runtime class is used, so a null object fails here with NullPointerException.
            JAXBContext context = JAXBContext.newInstance(object.getClass());

            Marshaller marshaller = context.createMarshaller();

            for (Map.Entry<String, String> entry : config.getXmlSerializationProperties().entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();

                marshaller.setProperty(key, convertPropertyValue(key, value));
            }

            marshaller.marshal(object, writer);

            writer.close();
        }
        catch (PropertyException e)
        {
            // PropertyException extends JAXBException, so it must be caught first.
            throw new SupplyException("Failed to set JAXB properties", e);
        }
        catch (JAXBException e)
        {
            throw new SupplyException("Failed to set up JAXB properly", e);
        }
        catch (IOException e)
        {
            throw new SupplyException("Failed to perform IO operation", e);
        }
    }

    // JAXB requires Boolean values for the formatted-output and fragment properties. A value
    // "true" for Marshaller.JAXB_FORMATTED_OUTPUT becomes Boolean.TRUE and "yes" becomes false,
    // while other properties, such as the encoding, stay strings.
    private Object convertPropertyValue(String propertyName, String propertyValue)
    {
        if (propertyName.equals(Marshaller.JAXB_FORMATTED_OUTPUT) || propertyName.equals(Marshaller.JAXB_FRAGMENT))
        {
            return Boolean.valueOf(propertyValue);
        }
        return propertyValue;
    }

}
