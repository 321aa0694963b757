package net.obnotia.essential.testsuite.environment.services;

import net.obnotia.essential.controller.annotations.Get;
import net.obnotia.essential.controller.annotations.Path;
import net.obnotia.essential.controller.annotations.Public;

/**
 * The resource the client tests call: "/public" is open to all, "/mocks" needs authentication
 * whenever an authentication handler is configured.
 */
@Path("/integration/simple")
public class SimpleService {

	@Get
	@Public
	@Path("/public")
	public String getPublic() {
		return "public";
	}

	@Get
	@Path("/mocks")
	public String getMocks() {
		return "mocks";
	}
}
