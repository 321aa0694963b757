package net.obnotia.essential.core.exceptions;

import net.obnotia.essential.supply.exceptions.BadInputException;

/**
 * A required parameter is missing: bad input, answered 400.
 */
public class MissingParameterException extends BadInputException {

    public MissingParameterException(String message) {
        super(message);
    }
}
