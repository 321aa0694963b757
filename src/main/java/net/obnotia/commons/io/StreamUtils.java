/*
 * Reads a whole byte stream or character reader into one String, decoding bytes with a named
 * charset.
 */
package net.obnotia.commons.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class StreamUtils {

    /**
     * Reads the stream to its end, decoded with the given charset.
     */
    public static String readStringFromInputStream(InputStream in, String charset) throws UnsupportedEncodingException {
        return readStringFromReader(new InputStreamReader(in, charset));
    }

    public static String readStringFromReader(Reader reader) {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            // Appends only the count of chars each read returned, since the buffer keeps stale
            // chars past it; -1 ends the loop, and the reader is left open.
            for (int read = reader.read(buffer); read != -1; read = reader.read(buffer)) {
                builder.append(buffer, 0, read);
            }
        } catch (IOException e) {
            // Read failures leave as unchecked exceptions.
            throw new RuntimeException("Unable to read from stream", e);
        }
        return builder.toString();
    }
}
