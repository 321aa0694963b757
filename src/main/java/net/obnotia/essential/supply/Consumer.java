package net.obnotia.essential.supply;

import java.io.Reader;

import net.obnotia.essential.supply.exceptions.BadInputException;
import net.obnotia.essential.supply.exceptions.SupplyException;

/**
 * Reads an object of the given class from a request body; implementations carry {@link Consumes}.
 */
public interface Consumer {

    Object consume(Class<?> clazz, Reader reader) throws BadInputException, SupplyException;
}
