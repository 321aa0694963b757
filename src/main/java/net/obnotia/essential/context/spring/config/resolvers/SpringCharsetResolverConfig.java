/*
 * Provides the request's CharsetResolver as a DefaultCharsetResolver over the injected
 * HeaderResolver; among these configurations, the production phase is its consumer.
 */
package net.obnotia.essential.context.spring.config.resolvers;

import javax.inject.Inject;

import net.obnotia.essential.controller.resolvers.CharsetResolver;
import net.obnotia.essential.controller.resolvers.DefaultCharsetResolver;
import net.obnotia.essential.core.resolvers.HeaderResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringCharsetResolverConfig {
	@Inject private HeaderResolver headerResolver;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public CharsetResolver provideCharsetResolver() {
		// Only the header resolver is passed, with no controller configuration or Request, and a
		// new resolver is built for each request.
		return new DefaultCharsetResolver(headerResolver);
	}
}
