/*
 * Carries the HTTP status a failed request should answer with; the constructors without a status
 * use InternalServerError, and all four chain to the last one.
 */
package net.obnotia.essential.controller;

import net.obnotia.essential.core.constants.HttpStatusCode;

/**
 * A failed request together with the HTTP status to answer it with, 500 unless one is given.
 */
public class ControllerException extends Exception {

    private final HttpStatusCode httpStatusCode;

    public ControllerException(String message) {
        this(message, null, HttpStatusCode.InternalServerError);
    }

    public ControllerException(String message, Throwable cause) {
        this(message, cause, HttpStatusCode.InternalServerError);
    }

    public ControllerException(String message, HttpStatusCode httpStatusCode) {
        this(message, null, httpStatusCode);
    }

    /**
     * The status is stored as given, so passing null here makes getHttpStatusCode return null.
     */
    public ControllerException(String message, Throwable cause, HttpStatusCode httpStatusCode) {
        super(message, cause);
        this.httpStatusCode = httpStatusCode;
    }

    public HttpStatusCode getHttpStatusCode() {
        return httpStatusCode;
    }
}
