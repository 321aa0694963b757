/*
 * Sends the response using the status and result left in State: with a null result only headers go
 * out, otherwise a Producer is chosen and writes the result as the body. The Content-Type header
 * combines the producer's best match for the accepted media type with the accepted charset.
 * Subclasses can change headers by overriding the two header methods and change the producer
 * choice by overriding getProducer. Unchecked failures are wrapped in ControllerException like the
 * other phases.
 */
package net.obnotia.essential.controller.phases;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import net.obnotia.essential.controller.Configuration;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.Phase;
import net.obnotia.essential.controller.Setup;
import net.obnotia.essential.controller.State;
import net.obnotia.essential.controller.utils.AnnotationUtils;
import net.obnotia.essential.supply.Producer;

public class ProductionPhase implements Phase {

	private State state;
	private Setup setup;

	public ProductionPhase(State state, Setup setup) {
		this.state = state;
		this.setup = setup;
	}
	
	@Override
	public void run() throws ControllerException {
		try {
			// A null result, as left by a void resource method, means no entity: headers are sent
			// without Content-Type and no producer is created.
			if (state.getResult() == null) {
				setup.getResponse().sendHeaders(state.getStatus(), getHeadersWithoutContent());
			}
			else {
				Producer producer = getProducer();
				// Headers are sent before produce runs, because the producer writes straight to
				// the response body stream.
				setup.getResponse().sendHeaders(state.getStatus(), getHeadersWithContent(producer));
				producer.produce(setup.getAcceptedMediaType(), state.getResult(), setup.getResponseBodyOutputStream(), setup.getAcceptedCharset());
			}
		} catch (RuntimeException e) {
			throw new ControllerException("An unexpected exception occurred during production", e);
		}
	}

	/*
	 * Override to set headers for responses without a response entity.
	 */
	protected Map<String, String[]> getHeadersWithoutContent() throws ControllerException {
		// A new mutable map is returned on each call, which getHeadersWithContent relies on when
		// it adds Content-Type to it.
		return new HashMap<String, String[]>();
	}

	/*
	 * Override to set headers for responses with a response entity.
	 */
	protected Map<String, String[]> getHeadersWithContent(Producer producer) throws ControllerException {
		Map<String, String[]> headers = getHeadersWithoutContent();
		String mediaType = producer.getBestMatchingMediaType(setup.getAcceptedMediaType());
		String charset = setup.getAcceptedCharset();
		// For a best match of application/json and an accepted charset of UTF-8, the header value
		// is application/json; charset=UTF-8.
		headers.put("Content-Type", new String[]{mediaType + "; charset=" + charset});
		return headers;
	}

	protected Producer getProducer() throws ControllerException {
		Class<?> producerClass = null;
		// For an exact OPTIONS method, annotations are skipped and the configured default producer
		// renders the result.
		if (!setup.getHttpMethod().equals("OPTIONS")) {
			producerClass = AnnotationUtils.getProducerFromMethodOrClass(state.getResourceMethod());
		}
		if (producerClass == null) {
			producerClass = setup.getConfiguration().getDefaultProducer();
		}
		try {
			Producer producer;
			try {
				// Same construction rule as for consumers: a Configuration-taking constructor
				// first, otherwise the no-argument constructor.
				Constructor<?> producerConstructor = producerClass.getConstructor(new Class<?>[] {Configuration.class});
				producer = (Producer) producerConstructor.newInstance(new Object[] {setup.getConfiguration()});
			} catch (NoSuchMethodException e) {
				producer = (Producer) producerClass.newInstance();
			}
			return producer;
		} catch (InstantiationException e) {
			throw new ControllerException("The producer class specified in the controller configuration or " +
			"annotated at the resource method could not be instantiated: " + producerClass.getName(), e);
		} catch (IllegalAccessException e) {
			throw new ControllerException("The producer class specified in the controller configuration or " +
			"annotated at the resource method could not be instantiated: " + producerClass.getName(), e);
		} catch (InvocationTargetException e) {
			throw new ControllerException("The producer class specified in the controller configuration or " +
			"annotated at the resource method could not be instantiated: " + producerClass.getName(), e);
		}
	}
}
