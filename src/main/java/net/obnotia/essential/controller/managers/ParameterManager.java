/*
 * Resolves the values injected into a service's annotated fields and method parameters from a
 * single request. The inputs are the parameter map, the body stream with its content type, and
 * HTTP credentials. The reserved names "[http-body]", "[http-user]" and "[http-pass]" select the
 * body, the user or the password. Any other name is looked up in the map, with default values as
 * fallback. Each string is turned into the target type by a consumer method that AnnotationUtils
 * finds on the consumer object by content type. A collection gets one converted element per value,
 * and a value left null ends in ControllerException.
 */
package net.obnotia.essential.controller.managers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.annotations.DefaultValue;
import net.obnotia.essential.controller.annotations.Param;
import net.obnotia.essential.controller.constants.HttpStatusCode;
import net.obnotia.essential.controller.utils.AnnotationUtils;
import net.obnotia.reflection.managers.ClassManager;
import net.obnotia.reflection.utils.ReflUtils;

public class ParameterManager {

	/**
	 * Object holding the consumer methods; each is invoked with the target class and either a
	 * String or an InputStream.
	 */
	private Object consumer;
	private Map<String, String[]> parameterMap;
	/**
	 * A null body makes every "[http-body]" target resolve to null and so fail the required-value
	 * checks.
	 */
	private InputStream inputStream;
	private String contentType;
	private String httpUser;
	private String httpPass;

	public ParameterManager(Object consumer, Map<String, String[]> parameterMap, InputStream inputStream, String contentType, String httpUser,
			String httpPass) {
		this.consumer = consumer;
		this.parameterMap = parameterMap;
		this.inputStream = inputStream;
		this.contentType = contentType;
		this.httpUser = httpUser;
		this.httpPass = httpPass;
	}

	/**
	 * A null name from AnnotationUtils leaves input null, so the field is rejected below.
	 */
	public Object getInputForField(Field field) throws ControllerException {
		Object input = null;
		String paramName = AnnotationUtils.getParamFromProperty(field);

		if (paramName != null) {

			if (paramName.equals("[http-body]")) {
				input = getBodyInput(field.getType());
			} else if (paramName.equals("[http-user]")) {
				input = httpUser;
			} else if (paramName.equals("[http-pass]")) {
				input = httpPass;
			} else {

				// If the parameter name has no value, take the name of the field. This is allowed because the field itself does have to be annotated.
				paramName = paramName.isEmpty() ? field.getName() : paramName;
				Class<?> type = field.getType();
				Type genericType = field.getGenericType();
				String paramValues[] = parameterMap.get(paramName);

				// If the provided parameter map contains no value for the given parameter name, use the default value
				if (paramValues == null) {
					// Defaults apply only when the name is absent; an empty array in the map is
					// kept and leads to the exception.
					paramValues = AnnotationUtils.getDefaultValuesFromProperty(field);
				}

				if (paramValues != null && paramValues.length > 0) {
					// Only a parameterized collection type is filled element by element, e.g.
					// List<Integer> with ["1","2"] gets two converted values; any other type, a
					// raw collection included, converts only paramValues[0].
					if (Collection.class.isAssignableFrom(type) && genericType instanceof ParameterizedType) {
						Class<?> typeArgument = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
						input = getCollectionInput(type, typeArgument, paramValues);
					} else {
						input = getSingleInput(type, paramValues[0]);
					}
				}
			}
		}

		// Each field has to be initialized during the injection process.
		if (input == null) {
			throw new ControllerException("The field " + field.getName() + " in class " + field.getDeclaringClass() + " is required to be initialized");
		}

		return input;
	}

	/**
	 * Builds the argument list in declaration order, one entry per annotation array from
	 * ClassManager, with paramIterator indexing the matching declared type.
	 */
	public List<Object> getInputForMethodParameters(Method method) throws ControllerException {
		Class<?>[] paramTypes = method.getParameterTypes();
		Type[] paramGenericTypes = method.getGenericParameterTypes();
		List<Object> parameterInputs = new ArrayList<Object>();
		int paramIterator = 0; // Has to be given also if no annotation is present!

		for (Annotation[] annotations : ClassManager.getInstance(method).getMethodParameterAnnotations(method, Param.class)) {
			Class<?> type = paramTypes[paramIterator];
			Type genericType = paramGenericTypes[paramIterator];
			Object value = null;
			String[] defaultValue = null;

			// DefaultValue is found in a separate first pass so it applies whatever the order of
			// the annotations.
			for (Annotation ann : annotations) {
				if (ann.annotationType().equals(DefaultValue.class)) {
					defaultValue = ((DefaultValue) ann).value();
					break;
				}
			}

			for (Annotation ann : annotations) {
				if (ann.annotationType().equals(Param.class)) {
					String paramName = ((Param) ann).value();
					// Unlike fields, a method parameter has no name to fall back on, so an empty
					// @Param name is an error.
					if (paramName.isEmpty()) {
						throw new ControllerException("A parameter annotation (@Param) of method " + method.getName() + " in class " + method.getDeclaringClass()
								+ " misses the name specification");
					}

					if (paramName.equals("[http-body]")) {
						value = getBodyInput(type);
					} else if (paramName.equals("[http-user]")) {
						value = httpUser;
					} else if (paramName.equals("[http-pass]")) {
						value = httpPass;
					} else {
						String[] paramValues = parameterMap.get(paramName);
						if (paramValues == null && defaultValue != null) {
							paramValues = defaultValue;
						}

						if (paramValues != null && paramValues.length > 0) {
							if (Collection.class.isAssignableFrom(type) && genericType instanceof ParameterizedType) {
								Class<?> typeArgument = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
								value = getCollectionInput(type, typeArgument, paramValues);
							} else {
								value = getSingleInput(type, paramValues[0]);
							}
							// Stops at the first @Param that produced a value.
							break;
						}
					}
				}
			}

			// Each method parameter has to have an annotation - if no appropriate input value was found, the parameter is effectively not annotated
			if (value == null) {
				throw new ControllerException("A parameter of method " + method.getName() + " in class " + method.getDeclaringClass()
						+ " is required to be initialized");
			}
			++paramIterator;
			parameterInputs.add(value);
		}

		return parameterInputs;
	}

	@SuppressWarnings("unchecked")
	protected <G> Collection<G> getCollectionInput(Class<?> collectionType, Class<G> genericType, String[] paramValues) throws ControllerException {
		Collection<G> collection = ReflUtils.createCollection(collectionType, genericType);
		for (String paramValue : paramValues) {
			collection.add((G) getSingleInput(genericType, paramValue));
		}
		return collection;
	}

	protected Object getSingleInput(Class<?> type, String paramValue) throws ControllerException {
		Method method = null;

		// Simple types always go through "text/plain"; other types are sniffed by their first and
		// last characters, e.g. "<a/>" uses "text/xml", while "[1,2]" matches neither and fails
		// with BadRequest.
		if (ReflUtils.isSimpleDataType(type)) {
			method = AnnotationUtils.getConsumerMethod(consumer, "text/plain");
		} else if (isXml(paramValue)) {
			method = AnnotationUtils.getConsumerMethod(consumer, "text/xml");
		} else if (isJson(paramValue)) {
			method = AnnotationUtils.getConsumerMethod(consumer, "text/json");
		} else {
			throw new ControllerException("Failed to consume a parameter value because no content-type was specified for not self-explaining content.",
					HttpStatusCode.BadRequest);
		}

		try {
			// The consumer's second parameter type picks the form: an InputStream consumer gets
			// the string's bytes in the platform default charset, any other gets the string
			// itself.
			if (method.getParameterTypes()[1].equals(InputStream.class)) {
				return (Object) method.invoke(consumer, type, new ByteArrayInputStream(paramValue.getBytes()));
			} else {
				return (Object) method.invoke(consumer, type, paramValue);
			}
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so a ControllerException from the consumer keeps its
			// own message and status.
			Throwable cause = e.getCause();
			if (cause instanceof ControllerException) {
				throw (ControllerException) cause;
			} else {
				throw new ControllerException("The consumer method failed during execution: " + method, cause);
			}
		} catch (IllegalAccessException e) {
			throw new ControllerException("The consumer method could not be invoked: " + method, e);
		}
	}

	protected Object getBodyInput(Class<?> type) throws ControllerException {
		if (inputStream == null) {
			return null;
		}

		// An InputStream target receives the body unread.
		if (type.equals(InputStream.class)) {
			return inputStream;
		}

		Method method = null;

		if (contentType != null) {
			method = AnnotationUtils.getConsumerMethod(consumer, contentType);
		}

		// A consumer whose second parameter is not String gets the stream directly; with no
		// content type, no consumer, or a String consumer, the body is read as text and goes
		// through getSingleInput, which sniffs the format again and ignores contentType.
		if (method != null && !method.getParameterTypes()[1].equals(String.class)) {
			try {
				return method.invoke(consumer, type, inputStream);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof ControllerException) {
					throw (ControllerException) cause;
				} else {
					throw new ControllerException("The consumer method failed during execution: " + method, cause);
				}
			} catch (IllegalAccessException e) {
				throw new ControllerException("The consumer method could not be invoked: " + method, e);
			}
		} else {
			// The reader decodes with the platform default charset.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder stringBuilder = new StringBuilder();
			String line;
			try {
				while ((line = bufferedReader.readLine()) != null) {
					// Every line, the last included, ends with "\n"; isJson and isXml trim, so the
					// trailing newline does not affect sniffing.
					stringBuilder.append(line + "\n");
				}
				bufferedReader.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return getSingleInput(type, stringBuilder.toString());
		}

	}

	/**
	 * Checks only the first and last non-whitespace characters, e.g. " {\"a\":1}\n" counts as
	 * JSON.
	 */
	protected boolean isJson(String paramValue) {
		String text = paramValue.trim();
		return (text.startsWith("{") && text.endsWith("}"));
	}

	protected boolean isXml(String paramValue) {
		String text = paramValue.trim();
		return (text.startsWith("<") && text.endsWith(">"));
	}

}
