/*
 * Provides the request's MediaTypeResolver as a DefaultMediaTypeResolver holding both the Request
 * and the HeaderResolver; the invocation and production phases each receive this same
 * request-scoped instance.
 */
package net.obnotia.essential.context.spring.config.resolvers;

import javax.inject.Inject;

import net.obnotia.essential.context.Request;
import net.obnotia.essential.controller.resolvers.DefaultMediaTypeResolver;
import net.obnotia.essential.controller.resolvers.MediaTypeResolver;
import net.obnotia.essential.core.resolvers.HeaderResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringMediaTypeResolverConfig {
	@Inject private Request request;
	@Inject private HeaderResolver headerResolver;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public MediaTypeResolver provideMediaTypeResolver() {
		// The Request is passed ahead of the header resolver; both are request-scoped, so the
		// resolver is rebuilt for every request.
		return new DefaultMediaTypeResolver(request, headerResolver);
	}
}
