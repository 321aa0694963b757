/*
 * Checks DefaultQueryParamResolver over a fixed query map. A single read takes the first value, a
 * list read converts each value, and a default applies when the name is absent. Malformed values,
 * and absent names with no default, raise the expected exceptions.
 */
package net.obnotia.essential.core.resolvers;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.obnotia.essential.core.exceptions.MissingParameterException;
import net.obnotia.essential.supply.exceptions.BadInputException;

import org.junit.Test;

/**
 * Parameter values are converted to the target type, defaults stand in for missing ones.
 */
public class ParameterConversionTest {

	/**
	 * n holds two values, 4 and 2, so single and list reads can be compared.
	 */
	private ParamResolver resolver = new DefaultQueryParamResolver(
			new QueryParamMap(Collections.singletonMap("n", new String[] { "4", "2" })));

	@Test
	public void valuesAreConvertedAndDefaultsApply() {
		// A boxed Integer 4 comes back for the primitive int target.
		assertEquals(4, resolver.getParameterValueAsObject(int.class, "n"));
		assertEquals(Arrays.asList(4, 2), resolver.getParameterValuesAsObjects(List.class, Integer.class, "n"));
		// The default text "7" is converted like a real value, giving 7L.
		assertEquals(7L, resolver.getParameterValueAsObject(Long.class, "missing", "7"));
	}

	@Test(expected = BadInputException.class)
	public void aValueOfTheWrongFormIsBadInput() {
		new DefaultQueryParamResolver(new QueryParamMap(Collections.singletonMap("n", new String[] { "x" })))
				.getParameterValueAsObject(Integer.class, "n");
	}

	@Test(expected = BadInputException.class)
	public void anUnknownEnumNameIsBadInput() {
		// TimeUnit has no constant named x, so the enum conversion fails as bad input.
		new DefaultQueryParamResolver(new QueryParamMap(Collections.singletonMap("unit", new String[] { "x" })))
				.getParameterValueAsObject(TimeUnit.class, "unit");
	}

	@Test(expected = MissingParameterException.class)
	public void aMissingParameterWithoutDefaultIsBadInput() {
		// MissingParameterException is also a BadInputException, but the test expects the narrower
		// type.
		resolver.getParameterValue("missing");
	}
}
