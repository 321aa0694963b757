/*
 * Builds the two resolvers for the request line, method and URL, each around the injected Request.
 * The method resolver reaches the phase flow and the allocation, invocation and production phases,
 * while the URL resolver reaches the allocation and documentation phases.
 */
package net.obnotia.essential.context.spring.config.resolvers;

import javax.inject.Inject;

import net.obnotia.essential.context.Request;
import net.obnotia.essential.controller.resolvers.DefaultMethodResolver;
import net.obnotia.essential.controller.resolvers.DefaultUrlResolver;
import net.obnotia.essential.controller.resolvers.MethodResolver;
import net.obnotia.essential.controller.resolvers.UrlResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringRequestLineResolversConfig {
	/**
	 * One Request is shared by both resolvers, so within a request the method and the URL always
	 * come from the same request.
	 */
	@Inject private Request request;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public MethodResolver provideMethodResolver() {
		return new DefaultMethodResolver(request);
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public UrlResolver provideUrlResolver() {
		return new DefaultUrlResolver(request);
	}
}
