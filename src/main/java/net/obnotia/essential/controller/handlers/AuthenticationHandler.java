package net.obnotia.essential.controller.handlers;

/**
 * Nothing is passed in, so implementations obtain the request context themselves.
 */
public interface AuthenticationHandler {
    
    /**
     * Checks if the incoming request context is authentic.
     * 
     * @return Returns {@code true} if the request context is authentic otherwise {@code false}.
     */
    public boolean authenticate();
}
