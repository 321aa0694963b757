/*
 * Exposes the request's path parameters in two steps: a PathParameterProvider is built from the
 * current request's URL resolver and resource manager, and the PathParamMap bean is whatever that
 * provider's get() returns. Both beans are request-scoped, so each request computes its own map.
 */
package net.obnotia.essential.context.spring.config.providers;

import javax.inject.Inject;

import net.obnotia.essential.controller.injection.PathParameterProvider;
import net.obnotia.essential.controller.managers.ResourceManager;
import net.obnotia.essential.controller.resolvers.UrlResolver;
import net.obnotia.essential.core.resolvers.PathParamMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringPathParamProviderConfig {
	@Inject private UrlResolver urlResolver;
	@Inject private ResourceManager resourceManager;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public PathParameterProvider provideRequestPathParameterProvider() {
		// The URL resolver is passed before the resource manager. Both are the current request's
		// instances, the same ones the allocation phase receives.
		return new PathParameterProvider(urlResolver, resourceManager);
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public PathParamMap provideRequestPathParameters() {
		// In a @Configuration class this call goes through the container, so it yields the
		// provider bean the request already holds rather than building a second one.
		return provideRequestPathParameterProvider().get();
	}
}
