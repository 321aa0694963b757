/*
 * Builds the request-scoped InvocationPhase from the controller configuration, the method
 * resolver, the media-type resolver, the input resolver and the injected Application. The input
 * resolver is assembled in SpringInputResolverConfig from the body, header, query and path
 * parameter resolvers, and the media-type resolver from the Request and the header resolver.
 */
package net.obnotia.essential.context.spring.config.phases;

import javax.inject.Inject;

import net.obnotia.essential.context.Application;
import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.phases.InvocationPhase;
import net.obnotia.essential.controller.resolvers.InputResolver;
import net.obnotia.essential.controller.resolvers.MediaTypeResolver;
import net.obnotia.essential.controller.resolvers.MethodResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringInvocationPhaseConfig {
	@Inject private Application application;
	@Inject private ControllerConfiguration configuration;
	@Inject private InputResolver inputResolver;
	@Inject private MethodResolver methodResolver;
	@Inject private MediaTypeResolver mediaTypeResolver;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public InvocationPhase provideInvocationPhase() {
		// The constructor takes the configuration first and the application last, an order that
		// differs from the field declarations above.
		return new InvocationPhase(configuration, methodResolver, mediaTypeResolver, inputResolver, application);
	}
}
