package net.obnotia.essential.controller.providers;

/**
 * Returns true if the user and password are authorized
 */
public interface AuthenticationProvider {
    /**
     * Each implementation decides how a null or empty user or password is treated.
     */
    boolean authenticates(String user, String password);
}
