/*
 * Writes the object's toString() text to the writer, then closes the writer; an IOException
 * becomes SupplyException.
 */
package net.obnotia.essential.supply.suppliers.basic;

import java.io.IOException;
import java.io.Writer;

import net.obnotia.essential.supply.Producer;
import net.obnotia.essential.supply.Produces;
import net.obnotia.essential.supply.exceptions.SupplyException;

@Produces("text/plain")
public class BasicProducer implements Producer {

	@Override
	public void produce(Object object, Writer writer) throws SupplyException {
		try {
			String text = object.toString();
			writer.write(text);
			// The writer is closed here, so callers cannot append further output.
			writer.close();
		} catch (IOException e) {
			throw new SupplyException(e);
		}
	}

}
