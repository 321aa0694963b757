/*
 * Builds the two request-scoped managers, ResourceManager and DocumentationManager, over one
 * injected ResourceTree; the allocation phase consumes the first and the documentation phase the
 * second.
 */
package net.obnotia.essential.context.spring.config;

import javax.inject.Inject;

import net.obnotia.essential.controller.allocation.ResourceTree;
import net.obnotia.essential.controller.managers.DocumentationManager;
import net.obnotia.essential.controller.managers.ResourceManager;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringManagerConfig {
	/**
	 * Both managers are given this one tree, so they read the same resource tree within a request.
	 */
	@Inject private ResourceTree resourceTree;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public ResourceManager provideResourceManager() {
		return new ResourceManager(resourceTree);
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public DocumentationManager provideDocumentationManager() {
		return new DocumentationManager(resourceTree);
	}
}
