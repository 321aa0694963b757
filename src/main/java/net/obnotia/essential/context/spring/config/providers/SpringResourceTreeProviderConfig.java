/*
 * Offers the resource tree as a request-scoped bean by wrapping the injected Context in a
 * ResourceTreeProvider and returning what its get() yields; the provider is also available as a
 * bean of its own.
 */
package net.obnotia.essential.context.spring.config.providers;

import javax.inject.Inject;

import net.obnotia.essential.context.Context;
import net.obnotia.essential.controller.allocation.ResourceTree;
import net.obnotia.essential.controller.injection.ResourceTreeProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringResourceTreeProviderConfig {
	@Inject private Context context;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public ResourceTreeProvider provideResourceTreeProvider() {
		// A new provider is created for every request, each wrapping whatever Context instance is
		// injected into this configuration.
		return new ResourceTreeProvider(context);
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public ResourceTree provideResourceTree() {
		// Spring routes this call through the container, so the tree comes from the same provider
		// bean the request already holds.
		return provideResourceTreeProvider().get();
	}
}
