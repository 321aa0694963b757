package net.obnotia.essential.supply.exceptions;

/**
 * The request's content cannot be read as asked, answered 400.
 */
public class BadInputException extends SupplyException {

    public BadInputException(String message) {
        super(message);
    }

    public BadInputException(String message, Throwable cause) {
        super(message, cause);
    }
}
