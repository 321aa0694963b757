package net.obnotia.essential.supply;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.obnotia.essential.controller.Configuration;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.Produces;
import net.obnotia.essential.controller.utils.AnnotationUtils;

/**
 * Use this class to create a producer. A producer is responsible to transform
 * data objects responded by a controller method into a stream to send it to the
 * client. In order to choose producers which create the correct format, the
 * producer has to be annotated with the {@link Produces} annotation.
 */
public class Producer {

    /** The configuration the concrete setup was created with. */
    protected Configuration config;

    /**
     * Creates a new producer with given configuration.
     * 
     * @param config
     *            The configuration to use for operations.
     */
    public Producer(Configuration config) {
        this.config = config;
    }

    /**
     * Invokes the producer method for transforming the response data object
     * into a stream for the client.
     * 
     * @param accepted
     *            The accepted media types as defined by the client.
     * @param result
     *            The data obtained from controller execution, which is meant to
     *            be transformed into a byte stream.
     * @param outputStream
     *            The stream to write the transformed data to and send back to
     *            the client.
     * @param charset
     *            The desired charset/encoding used for transforming bytes to
     *            characters.
     * @throws ControllerException
     *             If an error occurs during invocation of the producer method.
     */
    public void produce(String accepted, Object result, OutputStream outputStream, String charset)
            throws ControllerException {
        // The chosen method is always invoked with exactly (result, outputStream, charset), so
        // every method annotated with Produces must take those three parameters in that order.
        Method producerMethod = AnnotationUtils.getProducerMethod(this, accepted);
        try {
            producerMethod.invoke(this, result, outputStream, charset);
        } catch (InvocationTargetException e) {
            // Reflection wraps whatever the producer method throws. A ControllerException is
            // rethrown unchanged so callers see the original error; any other cause is wrapped
            // with the method named in the message.
            Throwable cause = e.getCause();
            if (cause instanceof ControllerException) {
                throw ((ControllerException) cause);
            } else {
                throw new ControllerException("The producer method failed during execution: " + producerMethod, cause);
            }
        } catch (IllegalAccessException e) {
            // Raised when the producer method is not accessible, for example when it is not
            // public.
            throw new ControllerException("The producer method could not be invoked: " + producerMethod, e);
        }
    }

    /**
     * Gets the best matching media type for the accepted mime type by querying
     * the {@link Produces} annotation from the producer.
     * 
     * @param accepted
     *            The accepted mime type by the client.
     * @return The best matching media type.
     * @throws ControllerException
     *             If an exception occurs during querying the {@link Produces}
     *             annotation.
     */
    public String getBestMatchingMediaType(String accepted) throws ControllerException {
        return AnnotationUtils.<Produces> getBestMatchingMediaType(this, Produces.class, accepted);
    }

    /**
     * Plaintext producer, creating a plain text (<code>text/plain</code>)
     * response out of the string representation of the data object.
     * 
     * @param result
     *            The result data from the controller method execution.
     * @param out
     *            The outputstream to write the transformed result to.
     * @param charset
     *            The desired charset to transform bytes to characters, to write
     *            to the stream.
     * @throws IOException
     *             If transforming the data to a stream fails.
     */
    @Produces("text/plain")
    public void plain(Object result, OutputStream out, String charset) throws IOException {
        // A null result throws NullPointerException here. Through produce that reaches the caller
        // as a ControllerException.
        String text = result.toString();
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException, so
        // it also ends up wrapped in a ControllerException.
        OutputStreamWriter writer = new OutputStreamWriter(out, charset);
        writer.write(text);
        // Closing flushes the writer's buffered text and also closes the underlying stream, so
        // nothing more can be written to out afterwards.
        writer.close();
    }
}
