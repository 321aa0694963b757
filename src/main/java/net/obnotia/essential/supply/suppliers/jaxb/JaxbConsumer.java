/*
 * Unmarshals XML from the reader into the requested class. Each call builds a JAXBContext for that
 * class and applies the jaxb.in properties to its unmarshaller. It then reads through a StAX
 * stream reader with DTD and external entity support switched off, and closes the reader after a
 * successful read. Malformed or non-matching XML becomes BadInputException, while setup and IO
 * failures become SupplyException.
 */
package net.obnotia.essential.supply.suppliers.jaxb;

import java.io.IOException;
import java.io.Reader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import net.obnotia.essential.supply.Consumer;
import net.obnotia.essential.supply.Consumes;
import net.obnotia.essential.supply.exceptions.BadInputException;
import net.obnotia.essential.supply.exceptions.SupplyException;

@Consumes({ "text/xml", "application/xml" })
public class JaxbConsumer implements Consumer
{

    private JaxbConfiguration config;

    public JaxbConsumer()
    {
        config = new JaxbConfiguration();
    }

    public JaxbConsumer(JaxbConfiguration config)
    {
        this.config = config;
    }

    @Override
    public Object consume(Class<?> clazz, Reader reader) throws BadInputException, SupplyException
    {
        try
        {
            JAXBContext jc = JAXBContext.newInstance(clazz);
            Unmarshaller u = jc.createUnmarshaller();

            for (String key : this.config.getXmlDeserializationProperties().keySet())
            {
                String value = config.getXmlDeserializationProperties().get(key);
                // Values are passed as raw strings, without the Boolean conversion JaxbProducer
                // applies. An unknown name or unsuitable value throws PropertyException.
                u.setProperty(key, value);
            }

            // Parse without DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            // Unmarshalling from this stream reader, rather than from the Reader directly, makes
            // the parse follow the two settings above.
            XMLStreamReader xsr = xif.createXMLStreamReader(reader);

            Object value = u.unmarshal(xsr);

            reader.close();

            return value;
        }
        catch (UnmarshalException e)
        {
            // UnmarshalException and PropertyException extend JAXBException, so they must be
            // caught before its general handler.
            throw new BadInputException("Failed to unmarshall the given XML", e);
        }
        catch (XMLStreamException e)
        {
            throw new BadInputException("Failed to unmarshall the given XML", e);
        }
        catch (PropertyException e)
        {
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
}
