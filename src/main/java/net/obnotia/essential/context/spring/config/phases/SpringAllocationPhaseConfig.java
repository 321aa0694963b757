/*
 * Builds the request-scoped AllocationPhase from the ResourceManager, which reads the shared
 * ResourceTree, and from the method and URL resolvers, both of which are built around the current
 * Request.
 */
package net.obnotia.essential.context.spring.config.phases;

import javax.inject.Inject;

import net.obnotia.essential.controller.managers.ResourceManager;
import net.obnotia.essential.controller.phases.AllocationPhase;
import net.obnotia.essential.controller.resolvers.MethodResolver;
import net.obnotia.essential.controller.resolvers.UrlResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringAllocationPhaseConfig {
	@Inject private ResourceManager resourceManager;
	@Inject private MethodResolver methodResolver;
	@Inject private UrlResolver urlResolver;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public AllocationPhase provideAllocationPhase() {
		// All three collaborators are request-scoped, so a phase built for one request never holds
		// another request's resolvers.
		return new AllocationPhase(resourceManager, methodResolver, urlResolver);
	}
}
