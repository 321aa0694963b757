package net.obnotia.essential.controller.resolvers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.obnotia.essential.supply.Consumer;
import net.obnotia.essential.supply.exceptions.BadInputException;
import net.obnotia.essential.supply.exceptions.UnsupportedMediaTypeException;

/**
 * Turns request data into values for controller fields and method parameters that carry Body,
 * Header, Param or Property annotations. A bad body or parameter value, an unsupported body media
 * type and an unknown charset surface as the checked exceptions below. A target type that does not
 * fit its annotation, such as a header injected into an int, is reported by the default
 * implementation as an InjectionException.
 */
public interface InputResolver {

	// Public Methods -----------------------------------------------------------------------------

	/**
	 * Get the input to be injected into a field which is annotated with an
	 * annotations from <code>net.obnotia.essential.controller.annotations</code>. This method
	 * should be used by injector services in order to inject something into a controller class.
	 * 
	 * @param field
	 *            The field to be injected.
	 * @param consumer
	 *            The consumer implementation to be used for parsing the body.
	 * @return The injectable object for the given field.
	 * @throws BadInputException
	 *             If there is any problem with the input passed as parameter.
	 * @throws UnsupportedMediaTypeException
	 *             If the media type of the request's body is not supported.
	 * @throws UnsupportedEncodingException
	 *             If the character set of the requests is not supported.
	 */
	public Object getInputForField(Field field, Consumer consumer) throws BadInputException,
			UnsupportedMediaTypeException, UnsupportedEncodingException;

	/**
	 * Get the input to be injected into the parameters of a method which is annotated with
	 * annotations from <code>net.obnotia.essential.controller.annotations</code>. This method
	 * should be used by callback invoker services in order to invoke a controller method.
	 * 
	 * @param method
	 *            The method for which the input shall be retrieved.
	 * @param consumer
	 *            The consumer implementation to be used for parsing any bodies.
	 * @return The input injectable - in form of a List of objects.
	 * @throws BadInputException
	 *             If there is any problem with the input passed into the method.
	 * @throws UnsupportedMediaTypeException
	 *             If the media type of the request's body is not supported.
	 * @throws UnsupportedEncodingException
	 *             If the character set of the requests is not supported.
	 */
	public List<Object> getInputForMethodParameters(Method method, Consumer consumer)
			throws BadInputException, UnsupportedMediaTypeException, UnsupportedEncodingException;

}
