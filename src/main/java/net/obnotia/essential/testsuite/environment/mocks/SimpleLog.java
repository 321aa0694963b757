/*
 * Prints one line per logged request to standard output: the HTTP method, a space, then the URL's
 * resource part; state is ignored.
 */
package net.obnotia.essential.testsuite.environment.mocks;

import net.obnotia.essential.controller.Setup;
import net.obnotia.essential.controller.State;
import net.obnotia.essential.controller.providers.LoggingProvider;

public class SimpleLog implements LoggingProvider {

	@Override
	public void log(State state, Setup setup) {
		System.out.println(setup.getHttpMethod() + " " + setup.getRequestUrlResourcePart());
	}

}
