/*
 * Builds the request-scoped DocumentationPhase from the controller configuration, the
 * DocumentationManager over the shared ResourceTree, and the URL resolver; within a request, that
 * URL resolver is the same instance the allocation phase receives.
 */
package net.obnotia.essential.context.spring.config.phases;

import javax.inject.Inject;

import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.managers.DocumentationManager;
import net.obnotia.essential.controller.phases.DocumentationPhase;
import net.obnotia.essential.controller.resolvers.UrlResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringDocumentationPhaseConfig {
	@Inject private ControllerConfiguration configuration;
	@Inject private DocumentationManager documentationManager;
	@Inject private UrlResolver urlResolver;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public DocumentationPhase provideDocumentationPhase() {
		// The constructor takes the configuration first, matching the field order; each parameter
		// has a distinct type, so a swap would not compile.
		return new DocumentationPhase(configuration, documentationManager, urlResolver);
	}
}
