package net.obnotia.essential.client;

/**
 * A response answered with another status than the one expected.
 */
public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }
}
