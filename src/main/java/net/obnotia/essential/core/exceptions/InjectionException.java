package net.obnotia.essential.core.exceptions;

/**
 * A target whose type does not fit its annotation: a fault of the resource class, not of the
 * request.
 */
public class InjectionException extends RuntimeException {

    public InjectionException(String message) {
        super(message);
    }
}
