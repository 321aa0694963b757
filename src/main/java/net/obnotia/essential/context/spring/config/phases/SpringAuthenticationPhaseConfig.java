/*
 * Supplies the authentication phase as a request-scoped bean, built from the controller
 * configuration and the application injected into this configuration. Because the configuration
 * class is itself request-scoped, its fields are filled for each request, and Spring calls the
 * bean method only when the phase is first needed within that request.
 */
package net.obnotia.essential.context.spring.config.phases;

import javax.inject.Inject;

import net.obnotia.essential.context.Application;
import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.phases.AuthenticationPhase;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringAuthenticationPhaseConfig {
	@Inject private ControllerConfiguration configuration;
	@Inject private Application application;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public AuthenticationPhase provideAuthenticationPhase() {
		// The configuration is the same per-request instance that every other phase receives; the
		// application creates the configured handler.
		return new AuthenticationPhase(configuration, application);
	}
}
