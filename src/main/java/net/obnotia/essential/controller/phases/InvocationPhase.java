/*
 * Runs the resolved resource method for a request. It picks a consumer from the request's content
 * media type, gets a resource instance from the Application, sets each annotated field through its
 * setter, resolves the method parameters and invokes the method by reflection. It reads the
 * resource class and method that an earlier phase put into the ControllerState. It writes back the
 * status, invocation times and result, which ProductionPhase renders. Input and reflection
 * failures become ControllerExceptions, most carrying an HTTP status.
 */
package net.obnotia.essential.controller.phases;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import net.obnotia.essential.context.Application;
import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.ControllerPhase;
import net.obnotia.essential.controller.ControllerState;
import net.obnotia.essential.controller.resolvers.InputResolver;
import net.obnotia.essential.controller.resolvers.MediaTypeResolver;
import net.obnotia.essential.controller.resolvers.MethodResolver;
import net.obnotia.essential.controller.utils.ControllerReflUtils;
import net.obnotia.essential.core.constants.HttpStatusCode;
import net.obnotia.essential.supply.Consumer;
import net.obnotia.essential.supply.designators.ConsumerDesignator;
import net.obnotia.essential.supply.exceptions.BadInputException;
import net.obnotia.essential.supply.exceptions.UnsupportedMediaTypeException;
import net.obnotia.reflection.utils.PropertyUtils;
import net.obnotia.reflection.utils.ReflUtils;

public class InvocationPhase implements ControllerPhase {

	private ControllerConfiguration configuration;
	private MethodResolver methodResolver;
	private MediaTypeResolver mediaTypeResolver;
	private InputResolver inputResolver;
	private Application application;
	
	@Inject
	public InvocationPhase(ControllerConfiguration configuration, MethodResolver methodResolver, MediaTypeResolver mediaTypeResolver,
			InputResolver inputResolver, Application application) {
		this.configuration = configuration;
		this.methodResolver = methodResolver;
		this.mediaTypeResolver = mediaTypeResolver;
		this.inputResolver = inputResolver;
		this.application = application;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run(ControllerState state) throws ControllerException {
		// For OPTIONS the resource method is not consulted and this stays null; a null lookup
		// result also falls back to the configured default consumer classes below.
		List<Class<?>> consumers = null;
		if (!methodResolver.getHttpMethod().equals("OPTIONS")) {
			consumers = ControllerReflUtils.getConsumersFromMethodOrClass(state.getResourceMethod());					
		}
		if (consumers == null) {
			consumers = configuration.getDefaultConsumerClasses();
		}
		ConsumerDesignator consumerDesignator = ConsumerDesignator.getInstance(consumers);
		Consumer consumer;
		try {
			// Only the Content-Type media type is offered, as a one-element array; if no consumer
			// supports it, the request ends with UnsupportedMediaType before any resource instance
			// is created.
			String mediaType = mediaTypeResolver.getContentMediaType();
			consumer = consumerDesignator.designate(new String[] {mediaType});				
		} catch (UnsupportedMediaTypeException e) {
			throw new ControllerException("The given content type is not supported", HttpStatusCode.UnsupportedMediaType);
		}
		// Fields are filled before parameters are resolved, so the values are in place when the
		// method runs.
		Object resource = application.provideInstance(state.getResourceClass());
		for (Field field : ControllerReflUtils.getAnnotatedFieldsFromClass(resource.getClass())) {
			Object input;
			try {
				// The same consumer decodes field and parameter input; bad content maps to
				// BadRequest, while an unsupported media type or charset maps to
				// UnsupportedMediaType.
				input = inputResolver.getInputForField(field, consumer);
			} catch (BadInputException e) {
				throw new ControllerException("The given content is not valid", e, HttpStatusCode.BadRequest);
			} catch (UnsupportedMediaTypeException e) {
				throw new ControllerException("The given content media type is not supported", e, HttpStatusCode.UnsupportedMediaType);
			} catch (UnsupportedEncodingException e) {
				throw new ControllerException("The given content charset encoding is not supported", e, HttpStatusCode.UnsupportedMediaType);
			}
			try {
				PropertyUtils.setProperty(resource, field, input);  
			} catch (NoSuchMethodException e) {
				throw new ControllerException("A property of the resource class could not be set via the setter method: " + ReflUtils.setterName(field.getName()) + "()" + 
						" in resource class " + state.getResourceClass().getName(), e);
			} catch (InvocationTargetException e) {
				// The cause is unwrapped so the reported exception is the one the setter itself
				// threw.
				throw new ControllerException("A property of the resource class could not be set via the setter method: " + ReflUtils.setterName(field.getName()) + "()" + 
						" in resource class " + state.getResourceClass(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new ControllerException("A property of the resource class could not be set: " + field.getName() + " in resource class " + state.getResourceClass(), e);
			}
		}
		List<Object> parameterValues;
		try {
			parameterValues = inputResolver.getInputForMethodParameters(state.getResourceMethod(), consumer);
		} catch (BadInputException e) {
			throw new ControllerException("The given content is not valid", e, HttpStatusCode.BadRequest);
		} catch (UnsupportedMediaTypeException e) {
			throw new ControllerException("The given content media type is not supported", e, HttpStatusCode.UnsupportedMediaType);
		} catch (UnsupportedEncodingException e) {
			throw new ControllerException("The given content charset encoding is not supported", e, HttpStatusCode.UnsupportedMediaType);
		}
		Object result = null;
		state.setInvocationStart(new Date());
		try {
			// A non-void method yields OK even when it returns null, and a null result makes
			// ProductionPhase send only headers. A void method leaves the result null and gets
			// NoContent.
			if (!state.getResourceMethod().getReturnType().equals(void.class)) {
				// An empty list is invoked without an argument array; otherwise the list is passed
				// in resolver order, which must match the method's parameter order.
				if (parameterValues.size() == 0) {
					result = state.getResourceMethod().invoke(resource);
				}
				else {
					result = state.getResourceMethod().invoke(resource, parameterValues.toArray());
				}
				state.setStatus(HttpStatusCode.OK);
			}
			else {
				if (parameterValues.size() == 0) {
					state.getResourceMethod().invoke(resource);
				}
				else {
					state.getResourceMethod().invoke(resource, parameterValues.toArray());
				}
				state.setStatus(HttpStatusCode.NoContent);
			}			
		} catch (InvocationTargetException e) {
			// A ControllerException thrown by the resource method is rethrown unwrapped so its own
			// status is kept; any other cause is wrapped without a status.
			Throwable cause = e.getCause();
			if (cause instanceof ControllerException) {
				throw (ControllerException) cause;
			}
			throw new ControllerException("The resource method failed during execution: " + state.getResourceMethod(), cause);
		} catch (IllegalAccessException e) {
			throw new ControllerException("The resource method could not be invoked: " + state.getResourceMethod(), e);
		}
		// End time and result are set only on success; after a failure the state has a start time
		// but no end time.
		state.setInvocationEnd(new Date());
		state.setResult(result);
	}
}
