/*
 * Runs one controller phase that decides whether the request may go on. It takes the handler class
 * from the configuration, obtains an instance of it from the application and throws a controller
 * exception carrying 401 when the handler returns false. The controller state is left untouched.
 */
package net.obnotia.essential.controller.phases;

import javax.inject.Inject;

import net.obnotia.essential.context.Application;
import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.ControllerPhase;
import net.obnotia.essential.controller.ControllerState;
import net.obnotia.essential.controller.handlers.AuthenticationHandler;
import net.obnotia.essential.core.constants.HttpStatusCode;

/**
 * Asks the configured authentication handler, created through the application so that it can
 * have the request injected, and answers 401 when it refuses.
 */
public class AuthenticationPhase implements ControllerPhase {

	private ControllerConfiguration configuration;
	private Application application;

	@Inject
	public AuthenticationPhase(ControllerConfiguration configuration, Application application) {
		this.configuration = configuration;
		this.application = application;
	}

	@Override
	public void run(ControllerState state) throws ControllerException {
		// The handler is obtained on every run, not kept in a field; the cast throws
		// ClassCastException if the configured class is not an AuthenticationHandler.
		AuthenticationHandler handler = (AuthenticationHandler) application.provideInstance(configuration.getAuthenticationHandler());
		if (!handler.authenticate()) {
			// Throwing ends the request here; when authenticate returns true the phase simply
			// returns.
			throw new ControllerException("The request could not be authenticated", HttpStatusCode.Unauthorized);
		}
	}
}
