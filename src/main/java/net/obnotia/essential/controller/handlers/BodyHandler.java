package net.obnotia.essential.controller.handlers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;

import net.obnotia.commons.io.StreamUtils;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.constants.HttpStatusCode;
import net.obnotia.essential.supply.Consumer;

/**
 * Holds the request body stream; reading it as text replaces the stream, so the body can be read
 * more than once.
 */
public class BodyHandler {

    private InputStream bodyInputStream;

    public BodyHandler(InputStream bodyInputStream) {
        this.bodyInputStream = bodyInputStream;
    }

    public InputStream getBodyInputStream() {
        return bodyInputStream;
    }

    /**
     * Get the raw content of the request body
     */
    public String getBodyContent(String charset) {
        try {
            // This consumes the original stream, which is why it is swapped for an in-memory copy
            // below.
            String bodyAsString = StreamUtils.readStringFromInputStream(bodyInputStream, charset);
            // Re-encode with the same charset so the body can be read again
            bodyInputStream = new ByteArrayInputStream(
                    charset == null ? bodyAsString.getBytes() : bodyAsString.getBytes(charset));
            return bodyAsString;
        } catch (IOException e) {
            throw new RuntimeException("Failed to read http request body", e);
        }
    }

    /**
     * Get the body of the request as specific type<br> The body will be read from the InputStream and
     * deserialized by the given consumer
     */
    public Object getBodyObject(Consumer consumer, Class<?> type, String mediaType, String charset)
            throws ControllerException {
        try {
            // A stream that ends before its first byte is an empty body, so the result is null
            // rather than a consumer call. available() may be zero while more data follows.
            PushbackInputStream pushbackInputStream = new PushbackInputStream(bodyInputStream);
            int firstByte = pushbackInputStream.read();
            if (firstByte == -1) {
                return null;
            }
            pushbackInputStream.unread(firstByte);
            bodyInputStream = pushbackInputStream;
            // The charset must be a non-null name; InputStreamReader throws on a null name.
            return consumer.consume(type, new InputStreamReader(bodyInputStream, charset), mediaType);
        } catch (UnsupportedEncodingException e) {
            throw new ControllerException("Body content charset is not supported", e,
                    HttpStatusCode.BadRequest);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
