/*
 * Writes the response for a finished request. With no result it sends only the state's status and
 * a zero Content-Length. Otherwise it picks a producer and media type from the accepted media
 * types and a charset from the accepted charsets. It then renders the result into a memory buffer
 * and sends the headers followed by the buffered bytes. Producer candidates come from the resource
 * method, or from the configured defaults for OPTIONS or when the method lookup gives null.
 */
package net.obnotia.essential.controller.phases;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.obnotia.essential.context.Response;
import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.ControllerPhase;
import net.obnotia.essential.controller.ControllerState;
import net.obnotia.essential.controller.resolvers.CharsetResolver;
import net.obnotia.essential.controller.resolvers.MediaTypeResolver;
import net.obnotia.essential.controller.resolvers.MethodResolver;
import net.obnotia.essential.controller.utils.ControllerReflUtils;
import net.obnotia.essential.core.constants.HttpStatusCode;
import net.obnotia.essential.supply.Producer;
import net.obnotia.essential.supply.designators.ProducerDesignator;
import net.obnotia.essential.supply.exceptions.UnsupportedMediaTypeException;

public class ProductionPhase implements ControllerPhase {

	private Response response;
	private ControllerConfiguration configuration;
	private MethodResolver methodResolver;
	private MediaTypeResolver mediaTypeResolver;
	private CharsetResolver charsetResolver;
	
	@Inject
	public ProductionPhase(Response response, ControllerConfiguration configuration, MethodResolver methodResolver, MediaTypeResolver mediaTypeResolver,
			CharsetResolver charsetResolver) {
		this.response = response;
		this.configuration = configuration;
		this.methodResolver = methodResolver;
		this.mediaTypeResolver = mediaTypeResolver;
		this.charsetResolver = charsetResolver;
	}

	@SuppressWarnings("unchecked")
	public void run(ControllerState state) throws ControllerException {
		// A void method and a non-void one that returned null both end up here, keeping the
		// NoContent or OK set by InvocationPhase.
		if (state.getResult() == null) {
			response.sendHeaders(state.getStatus(), getHeadersWithoutContent());
		}
		else {			
			// Same fallback as for consumers: OPTIONS skips the method lookup, and a null lookup
			// uses the configured default producer classes.
			List<Class<?>> producers = null;
			if (!methodResolver.getHttpMethod().equals("OPTIONS")) {
				producers = ControllerReflUtils.getProducersFromMethodOrClass(state.getResourceMethod());
			}
			if (producers == null) {
				producers = configuration.getDefaultProducerClasses();
			}
			ProducerDesignator designator = ProducerDesignator.getInstance(producers);
			Producer producer;
			String mediaType;
			try {
				String[] acceptedMediaTypes = mediaTypeResolver.getAcceptedMediaTypes();
				// Producer and media type come from two separate designator calls on the same
				// accepted list; Content-Type below uses the result of the second call.
				producer = designator.designate(acceptedMediaTypes);
				mediaType = designator.designateMediaType(acceptedMediaTypes);
			} catch (UnsupportedMediaTypeException e) {
				throw new ControllerException("None of the accepted media types is supported", HttpStatusCode.NotAcceptable);
			}
			// The charset is resolved before any writing, so an unaccepted charset fails with
			// NotAcceptable before anything is sent.
			String charset;
			try {
				charset = charsetResolver.getAcceptedCharset();
			} catch (UnsupportedEncodingException e) {
				throw new ControllerException("None of the accepted charset encodings is supported", e, HttpStatusCode.NotAcceptable);
			}
			// The body is produced into a buffer first, so the headers can announce its length.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			OutputStreamWriter writer;
			try {
				writer = new OutputStreamWriter(body, charset);
			} catch (UnsupportedEncodingException e) {
				throw new ControllerException("None of the accepted charset encodings is supported", e, HttpStatusCode.NotAcceptable);
			}
			producer.produce(state.getResult(), writer);
			// Headers go out only after production, because Content-Length is the buffer's byte
			// count after charset encoding, not a character count.
			response.sendHeaders(state.getStatus(), getHeadersWithContent(mediaType, charset, body.size()));
			try {
				OutputStream out = response.getBodyOutputStream();
				body.writeTo(out);
				out.flush();
			} catch (IOException e) {
				throw new ControllerException("The response body could not be written", e);
			}
		}
	}

	/**
	 * Used only when there is no result; no Content-Type header is sent.
	 */
	protected Map<String, String[]> getHeadersWithoutContent() throws ControllerException {
		Map<String, String[]> headers = new HashMap<String, String[]>();
		headers.put("Content-Length", new String [] {"0"});	
		return headers;
	}

	/**
	 * For example, application/json, UTF-8 and 42 bytes give Content-Length 42 and Content-Type
	 * "application/json; charset=UTF-8", each as a one-element array.
	 */
	protected Map<String, String[]> getHeadersWithContent(String mediaType, String charset, int contentLength) throws ControllerException {
		Map<String, String[]> headers = new HashMap<String, String[]>();
		headers.put("Content-Length", new String [] {String.valueOf(contentLength)});	
		headers.put("Content-Type", new String[] {mediaType + "; charset=" + charset});	
		return headers;
	}
}
