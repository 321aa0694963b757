/*
 * Builds the request-scoped ProductionPhase from the injected Response, the controller
 * configuration and three resolvers: method, media type and charset. The charset resolver is built
 * from the header resolver, and the media-type resolver from the Request and that same header
 * resolver, so within a request all of them share one header resolver.
 */
package net.obnotia.essential.context.spring.config.phases;

import javax.inject.Inject;

import net.obnotia.essential.context.Response;
import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.phases.ProductionPhase;
import net.obnotia.essential.controller.resolvers.CharsetResolver;
import net.obnotia.essential.controller.resolvers.MediaTypeResolver;
import net.obnotia.essential.controller.resolvers.MethodResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringProductionPhaseConfig {
	@Inject private Response response;
	@Inject private ControllerConfiguration configuration;
	@Inject private MethodResolver methodResolver;
	@Inject private MediaTypeResolver mediaTypeResolver;
	@Inject private CharsetResolver charsetResolver;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public ProductionPhase provideProductionPhase() {
		// The Response goes first and the resolvers follow the configuration; the three resolver
		// types are distinct, so their order cannot be mixed up without a compile error.
		return new ProductionPhase(response, configuration, methodResolver, mediaTypeResolver, charsetResolver);
	}
}
