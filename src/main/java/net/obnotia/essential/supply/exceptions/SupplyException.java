package net.obnotia.essential.supply.exceptions;

/**
 * A consumer or producer failed for a reason other than the request's content.
 */
public class SupplyException extends RuntimeException {

    public SupplyException(String message) {
        super(message);
    }

    public SupplyException(String message, Throwable cause) {
        super(message, cause);
    }

    public SupplyException(Throwable cause) {
        super(cause);
    }
}
