package net.obnotia.essential.supply;

import java.io.Writer;

import net.obnotia.essential.supply.exceptions.SupplyException;

/**
 * Writes a resource method's result as a response body; implementations carry {@link Produces}.
 */
public interface Producer {

    void produce(Object object, Writer writer) throws SupplyException;
}
