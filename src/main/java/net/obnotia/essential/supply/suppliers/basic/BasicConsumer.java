/*
 * Turns plain text into an object of a requested class. The whole reader is read into one string,
 * which is passed to the class's public String constructor or, if there is none, to a public
 * valueOf(String) method. Text the class rejects becomes BadInputException. A class offering
 * neither route, and other reflection failures, become SupplyException.
 */
package net.obnotia.essential.supply.suppliers.basic;

import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.obnotia.commons.io.StreamUtils;
import net.obnotia.essential.supply.Consumer;
import net.obnotia.essential.supply.Consumes;
import net.obnotia.essential.supply.exceptions.BadInputException;
import net.obnotia.essential.supply.exceptions.SupplyException;
import net.obnotia.reflection.utils.ReflUtils;

@Consumes("text/plain")
public class BasicConsumer implements Consumer {

	@Override
	public Object consume(Class<?> clazz, Reader reader) throws BadInputException, SupplyException {
		String input = StreamUtils.readStringFromReader(reader);
		// Primitive classes have no constructors or methods to look up, so a class such as int is
		// replaced through ReflUtils.primitiveToObject before the lookup.
		if (clazz.isPrimitive()) {
			clazz = ReflUtils.primitiveToObject(clazz);
		}
		try {
			Constructor<?> constructor = clazz.getConstructor(String.class);
			return constructor.newInstance(input);
		} catch (NoSuchMethodException e) {
			try {
				Method method = clazz.getMethod("valueOf", String.class);
				return method.invoke(null, input);
			} catch (NoSuchMethodException valueOfError) {
				throw new SupplyException("Unable to find a method to initialize object from input", e);
			} catch (InvocationTargetException cause) {
				// valueOf rejecting the input, as Enum.valueOf does an unknown name, is bad input
				if (cause.getCause() instanceof IllegalArgumentException) {
					throw new BadInputException("Unable to interpret the value " + input + " as " + clazz.getSimpleName(), cause.getCause());
				}
				throw new SupplyException(cause);
			} catch (IllegalAccessException cause) {
				throw new SupplyException(cause);
			}			
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// Number wrappers' String constructors signal bad text with NumberFormatException. For
			// example, Integer with input "abc" lands here and becomes BadInputException, while
			// "42" returns 42.
			if (cause instanceof NumberFormatException) {
				throw new BadInputException("Unable to interpret the value " + input + " as " + clazz.getSimpleName(), cause);
			}
			throw new SupplyException(e);
		} catch (InstantiationException e) {
			throw new SupplyException(e);
		} catch (IllegalAccessException e) {
			throw new SupplyException(e);
		}		
	}

}
