/*
 * Mutable holder passed along the phases of one request: the chosen resource class and method, the
 * result and status produced, and the start and end times of the invocation. Every field starts
 * null and changes only through its setter; nothing here checks the order of the calls or the
 * values.
 */
package net.obnotia.essential.controller;

import java.lang.reflect.Method;
import java.util.Date;

import net.obnotia.essential.core.constants.HttpStatusCode;

/**
 * What the phases of one request hand on to each other.
 */
public class ControllerState {

    private HttpStatusCode status;
    private Object result;
    private Class<?> resourceClass;
    private Method resourceMethod;
    /**
     * The Date objects are stored and returned as the same instances, so a caller that changes one
     * changes what later phases read.
     */
    private Date invocationStart;
    private Date invocationEnd;

    public HttpStatusCode getStatus() {
        return status;
    }

    public void setStatus(HttpStatusCode status) {
        this.status = status;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Class<?> getResourceClass() {
        return resourceClass;
    }

    public void setResourceClass(Class<?> resourceClass) {
        this.resourceClass = resourceClass;
    }

    public Method getResourceMethod() {
        return resourceMethod;
    }

    public void setResourceMethod(Method resourceMethod) {
        this.resourceMethod = resourceMethod;
    }

    public Date getInvocationStart() {
        return invocationStart;
    }

    public void setInvocationStart(Date invocationStart) {
        this.invocationStart = invocationStart;
    }

    public Date getInvocationEnd() {
        return invocationEnd;
    }

    public void setInvocationEnd(Date invocationEnd) {
        this.invocationEnd = invocationEnd;
    }
}
