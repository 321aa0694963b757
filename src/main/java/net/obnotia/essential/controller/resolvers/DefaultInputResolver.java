/*
 * Turns controller annotations on fields and method parameters into the values to inject, taken
 * from the request body, headers, query or path parameters, or configuration properties. Both
 * public methods choose the source from the annotation and then call a protected helper, which
 * branches on the target type and calls the matching resolver. Those helpers fall back to
 * @DefaultValue entries where given. Target types a helper cannot serve end in an
 * InjectionException built by the factory methods at the end.
 */
package net.obnotia.essential.controller.resolvers;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.annotations.Body;
import net.obnotia.essential.controller.annotations.DefaultValue;
import net.obnotia.essential.controller.annotations.Header;
import net.obnotia.essential.controller.annotations.Param;
import net.obnotia.essential.controller.annotations.Property;
import net.obnotia.essential.controller.utils.ControllerReflUtils;
import net.obnotia.essential.core.exceptions.InjectionException;
import net.obnotia.essential.core.exceptions.MissingHeaderException;
import net.obnotia.essential.core.resolvers.BodyResolver;
import net.obnotia.essential.core.resolvers.HeaderResolver;
import net.obnotia.essential.core.resolvers.ParamResolver;
import net.obnotia.essential.core.resolvers.PathParamResolver;
import net.obnotia.essential.core.resolvers.QueryParamResolver;
import net.obnotia.essential.supply.Consumer;
import net.obnotia.essential.supply.exceptions.BadInputException;
import net.obnotia.essential.supply.exceptions.UnsupportedMediaTypeException;
import net.obnotia.reflection.managers.ClassManager;
import net.obnotia.reflection.utils.ReflUtils;

/**
 * This default implementation of the InputResolver interface is based on the implementations of all
 * the standard resolvers, like body, header, parameter and property resolvers.
 * 
 */
public class DefaultInputResolver implements InputResolver {

	// Fields -------------------------------------------------------------------------------------

	private BodyResolver bodyResolver;
	private HeaderResolver headerResolver;
	private QueryParamResolver queryParamResolver;
	private PathParamResolver pathParamResolver;
	/**
	 * Read only by getPropertyInput; the other fields serve body, header and parameter lookups.
	 */
	private ControllerConfiguration configuration;

	// Constructors -------------------------------------------------------------------------------

	/**
	 * This is the constructor which is automatically called by the dependency injection
	 * infrastructure.
	 * 
	 * @param bodyResolver
	 *            The service which is to be used for parsing the request's body.
	 * @param headerResolver
	 *            The service which is to be used for parsing the request's headers.
	 * @param queryParamResolver
	 *            The service which is to be used for parsing the request's query paramaters.
	 * @param pathParamResolver
	 *            The service which is to be used for parsing the request's path parameters.
	 * @param configuration
	 *            The service which holds all properties of the application.
	 */
	@Inject
	public DefaultInputResolver(BodyResolver bodyResolver, HeaderResolver headerResolver, QueryParamResolver queryParamResolver,
			PathParamResolver pathParamResolver,
			ControllerConfiguration configuration) {
		this.bodyResolver = bodyResolver;
		this.headerResolver = headerResolver;
		this.queryParamResolver = queryParamResolver;
		this.pathParamResolver = pathParamResolver;
		this.configuration = configuration;
	}

	// Public Methods -----------------------------------------------------------------------------

	@Override
	public Object getInputForField(Field field, Consumer consumer) throws BadInputException,
			UnsupportedMediaTypeException, UnsupportedEncodingException {
		// Sources are checked in a fixed order, body, header, param, then property, and the first
		// match decides the result.
		Class<?> type = field.getType();
		if (ControllerReflUtils.isBodyOnProperty(field)) {
			return getBodyInput(consumer, type);
		}
		// Default values are read once here because the header, param and property branches all
		// take them, while the body branch ignores them.
		String[] defaultValues = ControllerReflUtils.getDefaultValuesFromProperty(field);
		String headerName = ControllerReflUtils.getHeaderFromProperty(field);
		if (headerName != null) {
			return getHeaderInput(type, headerName, defaultValues);
		}
		String paramName = ControllerReflUtils.getParamFromProperty(field);
		if (paramName != null) {
			// An empty param name falls back to the field's own name, so a field named page with
			// an empty @Param reads the parameter page.
			paramName = (paramName.isEmpty() ? field.getName() : paramName);
			Type genericType = field.getGenericType();
			return getParameterInput(type, genericType, paramName, defaultValues);
		}
		String propertyName = ControllerReflUtils.getPropertyFromProperty(field);
		if (propertyName != null) {
			return getPropertyInput(type, propertyName, defaultValues);
		}
		// A field with none of the four source annotations gets null.
		return null;
	}

	@Override
	public List<Object> getInputForMethodParameters(Method method, Consumer consumer)
			throws BadInputException, UnsupportedMediaTypeException, UnsupportedEncodingException {
		// Types, generic types and annotation rows are read in parallel by position, so index i in
		// each refers to the same parameter.
		Class<?>[] paramTypes = method.getParameterTypes();
		Type[] paramGenericTypes = method.getGenericParameterTypes();
		List<Object> parameterInputs = new ArrayList<>(method.getParameterTypes().length);
		// Asks ClassManager for the parameter annotation table filtered by Body, and tries Header,
		// then Param, then Property while the result is null or empty; the first non-empty table
		// is used for all parameters.
		Annotation[][] usedAnnotations = ClassManager.getInstance(method).getMethodParameterAnnotations(method,
				Body.class);
		if (usedAnnotations == null || usedAnnotations.length < 1) {
			usedAnnotations = ClassManager.getInstance(method).getMethodParameterAnnotations(method, Header.class);
		}
		if (usedAnnotations == null || usedAnnotations.length < 1) {
			usedAnnotations = ClassManager.getInstance(method).getMethodParameterAnnotations(method, Param.class);
		}
		if (usedAnnotations == null || usedAnnotations.length < 1) {
			usedAnnotations = ClassManager.getInstance(method).getMethodParameterAnnotations(method, Property.class);
		}
		if (usedAnnotations == null || usedAnnotations.length < 1) {
			// Collections.emptyList is immutable, so callers must not add to this result.
			return Collections.emptyList();
		}
		// Position counter that picks the declared type matching the current annotation row.
		int paramIterator = 0;
		for (Annotation[] annotations : usedAnnotations) {
			Class<?> type = paramTypes[paramIterator]; Type genericType = paramGenericTypes[paramIterator];
			// retrieve default values (to be passed at the end of the parameter list)
			String[] defaultValues = null;
			// DefaultValue is found in a separate pass so it applies however the parameter's
			// annotations are ordered.
			for (Annotation ann : annotations) {
				if (ann.annotationType().equals(DefaultValue.class)) {
					defaultValues = ((DefaultValue) ann).value();
					break;
				}
			}
			// find out the specific resolver to apply
			for (Annotation ann : annotations) {
				// The break makes the first recognised source annotation win, so each parameter
				// adds at most one entry; a parameter with no recognised annotation adds none.
				if (ann.annotationType().equals(Body.class)) {
					Object input = getBodyInput(consumer, type);
					parameterInputs.add(input);
					break;
				} else if (ann.annotationType().equals(Header.class)) {
					String headerName = ((Header) ann).value();
					Object input = getHeaderInput(type, headerName, defaultValues);
					parameterInputs.add(input);
					break;
				} else if (ann.annotationType().equals(Param.class)) {
					// Unlike the field path, the annotation value is used as is, with no fallback
					// to a parameter name.
					String paramName = ((Param) ann).value();
					Object input = getParameterInput(type, genericType, paramName, defaultValues);
					parameterInputs.add(input);
					break;
				} else if (ann.annotationType().equals(Property.class)) {
					String propertyName = ((Property) ann).value();
					Object input = getPropertyInput(type, propertyName, defaultValues);
					parameterInputs.add(input);
					break;
				}
			}
			paramIterator++;
		}
		return parameterInputs;
	}

	// Protected Methods --------------------------------------------------------------------------

	protected Object getBodyInput(Consumer consumer, Class<?> type) throws BadInputException, UnsupportedEncodingException,
			UnsupportedMediaTypeException {
		// Charset comes from the charset attribute of Content-Type, UTF-8 when absent; it is
		// computed even for the stream case, which does not use it.
		String contentCharset = headerResolver.getHeaderValueAttribute("Content-Type", "charset", "UTF-8");
		// isAssignableFrom accepts InputStream and its supertypes, so a target declared as Object
		// or Closeable also receives the raw stream.
		if (type.isAssignableFrom(InputStream.class)) {
			return bodyResolver.getBodyInputStream();
		} else if (type.isAssignableFrom(String.class)) {
			return bodyResolver.getBody(contentCharset);
		}
		// Any other target type is parsed by the consumer using the content charset.
		return bodyResolver.getBodyAsObject(consumer, type, contentCharset);
	}

	protected Object getHeaderInput(Class<?> type, String headerName, String[] defaultValues)
			throws MissingHeaderException {
		// String[] is tested before String, so an Object target receives the array of all header
		// values.
		if (type.isAssignableFrom(String[].class)) {
			// Without defaults the plain lookup is used, which may throw MissingHeaderException
			// when the header is absent.
			if (defaultValues == null) {
				return headerResolver.getHeaderValues(headerName);
			}
			return headerResolver.getHeaderValues(headerName, defaultValues);
		} else if (type.isAssignableFrom(String.class)) {
			// A single-valued target uses only the first default; with defaults {"a","b"} a
			// missing header yields "a".
			if (defaultValues != null && defaultValues.length >= 1) {
				return headerResolver.getHeaderValue(headerName, defaultValues[0]);

			}
			return headerResolver.getHeaderValue(headerName);
		}
		// Target types such as int or Integer are rejected for headers.
		throw getHeaderInjectionException(headerName);
	}

	protected Object getParameterInput(Class<?> type, Type genericType, String parameterName,
			String[] defaultValues) throws BadInputException {
		// A name wrapped in braces, such as {id}, is read from the path and any other name from
		// the query string; the braces stay in the name passed on.
		ParamResolver paramResolver = (parameterName.startsWith("{") && parameterName.endsWith("}") ? this.pathParamResolver
				: this.queryParamResolver);
		if (type.isAssignableFrom(String[].class)) {
			// Unlike the header case, defaultValues is passed on here even when null.
			return paramResolver.getParameterValues(parameterName, defaultValues);
		}
		if (type.isAssignableFrom(String.class)) {
			if (defaultValues != null && defaultValues.length >= 1) {
				return paramResolver.getParameterValue(parameterName, defaultValues[0]);
			}
			return paramResolver.getParameterValue(parameterName);
		}
		// Types that ReflUtils.isVirtualPrimitive accepts are converted by the parameter resolver
		// itself.
		if (ReflUtils.isVirtualPrimitive(type)) {
			if (defaultValues != null && defaultValues.length >= 1) {
				return paramResolver.getParameterValueAsObject(type, parameterName, defaultValues[0]);
			}
			return paramResolver.getParameterValueAsObject(type, parameterName);
		}
		// Collections need their generic type; for List<Integer> the element type is Integer,
		// while a raw List skips this branch and is rejected below.
		if (Collection.class.isAssignableFrom(type) && genericType instanceof ParameterizedType) {
			Class<?> typeArgument = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
			if (!(ReflUtils.isVirtualPrimitive(typeArgument))) {
				// The element type must itself be a virtual primitive, so List<Object> fails here.
				throw getParameterInjectionException(parameterName);
			}
			if (defaultValues != null && defaultValues.length >= 1) {
				return paramResolver.getParameterValuesAsObjects(type, typeArgument, parameterName,
						defaultValues);
			}
			return paramResolver.getParameterValuesAsObjects(type, typeArgument, parameterName);
		}
		throw getParameterInjectionException(parameterName);
	}

	protected Object getPropertyInput(Class<?> type, String propertyName, String[] defaultValues) {
		// Only String or its supertypes are served; an int target throws at once, before any
		// lookup.
		if (!(type.isAssignableFrom(String.class))) {
			throw getPropertyInjectionException(propertyName);
		}
		if (defaultValues != null && defaultValues.length >= 1) {
			String defaultValue = defaultValues[0];
			// Only the first default is used, as for headers and single parameters.
			return configuration.getProperty(propertyName, defaultValue);
		}
		return configuration.getProperty(propertyName);
	}

	/**
	 * The factories return rather than throw so that callers throw at the point of failure;
	 * getPropertyInput throws one without a throws clause, so InjectionException is unchecked.
	 */
	protected InjectionException getHeaderInjectionException(String headerName) {
		return new InjectionException("Failed to inject header " + headerName + " because the "
				+ "target type neither applicable to String nor to String[]");
	}

	protected InjectionException getPropertyInjectionException(String propertyName) {
		return new InjectionException("Failed to inject property " + propertyName + " because the "
				+ "target type is neither applicable to String nor to Map<String>");
	}

	protected InjectionException getParameterInjectionException(String parameterName) {
		return new InjectionException("Failed inject parameter " + parameterName + " because the "
				+ "target type is not applicable to a virtual primitive (e.g. int, Double, String, Date)");
	}

}
