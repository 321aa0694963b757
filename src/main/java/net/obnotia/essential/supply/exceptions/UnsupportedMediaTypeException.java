package net.obnotia.essential.supply.exceptions;

/**
 * No known supplier supports any of the given media types.
 */
public class UnsupportedMediaTypeException extends SupplyException {

    public UnsupportedMediaTypeException(String message) {
        super(message);
    }
}
