package net.obnotia.essential.core.exceptions;

import net.obnotia.essential.supply.exceptions.BadInputException;

/**
 * A required header is missing: bad input, answered 400.
 */
public class MissingHeaderException extends BadInputException {

    public MissingHeaderException() {
        super("A required header is missing");
    }

    public MissingHeaderException(String message) {
        super(message);
    }
}
