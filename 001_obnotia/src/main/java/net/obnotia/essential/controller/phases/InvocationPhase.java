/*
 * Builds the consumer and a new resource object for the request described by the shared State,
 * fills the resource's annotated fields and the resource method's arguments through an
 * InjectionManager, then calls the resource method reflectively. It writes the invocation start
 * and end times, an OK or NoContent status and the return value back into State, where
 * ProductionPhase later reads the status and result. Failures are wrapped in ControllerException,
 * but a ControllerException thrown from inside reflective calls is rethrown as is so its own
 * message reaches the caller.
 */
package net.obnotia.essential.controller.phases;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;

import net.obnotia.essential.controller.Configuration;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.Phase;
import net.obnotia.essential.controller.Setup;
import net.obnotia.essential.controller.State;
import net.obnotia.essential.controller.constants.HttpStatusCode;
import net.obnotia.essential.controller.managers.InjectionManager;
import net.obnotia.essential.controller.utils.AnnotationUtils;
import net.obnotia.essential.supply.Consumer;
import net.obnotia.reflection.utils.PropertyUtils;
import net.obnotia.reflection.utils.ReflUtils;

public class InvocationPhase implements Phase {

	private State state;
	private Setup setup;
	
	public InvocationPhase(State state, Setup setup) {
		this.state = state;
		this.setup = setup;
	}
	
	public void run() throws ControllerException {
		try {
			// A consumer class found by AnnotationUtils for the resource method takes precedence;
			// only when that lookup returns null is the configuration's default consumer used.
			Class<?> consumerClass = AnnotationUtils.getConsumerFromMethodOrClass(state.getResourceMethod());
			if (consumerClass == null) {
				consumerClass = setup.getConfiguration().getDefaultConsumer();
			}
			Consumer consumer;
			try {
				try {
					// A public constructor taking the Configuration is preferred; only when the
					// class has none does getConstructor throw NoSuchMethodException, and the
					// no-argument constructor is used instead.
					Constructor<?> consumerConstructor = consumerClass.getConstructor(new Class<?>[] {Configuration.class});
					consumer = (Consumer) consumerConstructor.newInstance(new Object[] {setup.getConfiguration()});
				} catch (NoSuchMethodException e) {
					consumer = (Consumer) consumerClass.newInstance();
				}
			} catch (InstantiationException e) {
				throw new ControllerException("The consumer class specified in the controller configuration or " +
				"annotated at the resource method could not be instantiated: " + consumerClass.getName(), e);
			} catch (IllegalAccessException e) {
				throw new ControllerException("The consumer class specified in the controller configuration or " +
				"annotated at the resource method could not be instantiated: " + consumerClass.getName(), e);
			} catch (InvocationTargetException e) {
				throw new ControllerException("The consumer class specified in the controller configuration or " +
				"annotated at the resource method could not be instantiated: " + consumerClass.getName(), e);
			}
			
			// The injection manager joins the consumer with the setup's body, header, parameter
			// and property handlers and supplies the values for both the annotated fields and the
			// method parameters below.
			InjectionManager injectionManager = new InjectionManager(consumer, setup.getBodyHandler(), setup.getHeaderHandler(), setup.getParameterHandler(), setup.getPropertyHandler());
			
			Object resource;
			try {
				// A new resource instance is created on each run through its no-argument
				// constructor, so injected field values live only for this invocation.
				resource = state.getResourceClass().newInstance();
			} catch (InstantiationException e) {
				Throwable cause = e.getCause();
				if (cause instanceof ControllerException) {
					throw ((ControllerException) cause);
				}
				throw new ControllerException("The allocated resource class could not be instantiated: " + state.getResourceClass(), cause);
			} catch (IllegalAccessException e) {
				throw new ControllerException("The allocated resource class could not be instantiated: " + state.getResourceClass(), e);
			}
			
			for (Field field : AnnotationUtils.getAnnotatedFieldsFromClass(resource.getClass())) {
				try {
					// The field value comes from the injection manager; a NoSuchMethodException is
					// reported with the setter name ReflUtils.setterName derives from the field
					// name.
					PropertyUtils.setProperty(resource, field, injectionManager.getInputForField(field));
				} catch (NoSuchMethodException e) {
					throw new ControllerException("A property of the resource class could not be set via the setter method: " +
							ReflUtils.setterName(field.getName()) + "()" + " in resource class " + state.getResourceClass().getName(), e);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof ControllerException) {
						throw ((ControllerException) cause);
					}
					throw new ControllerException("A property of the resource class could not be set via the setter method: " +
							ReflUtils.setterName(field.getName()) + "()" + " in resource class " + state.getResourceClass(), cause);
				} catch (IllegalAccessException e) {
					throw new ControllerException("A property of the resource class could not be set: " + field.getName() + " in resource class " + state.getResourceClass(), e);
				}
			}
			// Parameter values are gathered before the start time is recorded, so the stored
			// invocation span covers only the method call itself.
			List<Object> parameterValues = injectionManager.getInputForMethodParameters(state.getResourceMethod());
			
			Object result = null;
			state.setInvocationStart(new Date());
			try {
				// The declared return type chooses the status: a non-void method gets OK and keeps
				// its return value, a void method gets NoContent and leaves result null; a String
				// method that returns null still gets OK but later produces no body.
				if (!state.getResourceMethod().getReturnType().equals(void.class)) {
					// An empty parameter list calls invoke with no arguments; otherwise the values
					// are passed as the argument array in list order.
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
				Throwable cause = e.getCause();
				if (cause instanceof ControllerException) {
					throw ((ControllerException) cause);
				}
				throw new ControllerException("The resource method failed during execution: " + state.getResourceMethod(), cause);
			} catch (IllegalAccessException e) {
				throw new ControllerException("The resource method could not be invoked: " + state.getResourceMethod(), e);
			}
			// End time and result are stored only after a successful call; if any exception is
			// thrown above, both stay unset in State.
			state.setInvocationEnd(new Date());
			state.setResult(result);
		} catch (RuntimeException e) {
			throw new ControllerException("An unexpected exception occurred during resource method invocation", e);
		}
	}
}
