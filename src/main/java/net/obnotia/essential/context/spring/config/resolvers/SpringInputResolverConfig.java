/*
 * Builds the request's InputResolver as a DefaultInputResolver that combines the body, header,
 * query parameter and path parameter resolvers with the controller configuration. Among these
 * configurations, the invocation phase is its consumer, and every request gets its own instance.
 */
package net.obnotia.essential.context.spring.config.resolvers;

import javax.inject.Inject;

import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.resolvers.DefaultInputResolver;
import net.obnotia.essential.controller.resolvers.InputResolver;
import net.obnotia.essential.core.resolvers.BodyResolver;
import net.obnotia.essential.core.resolvers.HeaderResolver;
import net.obnotia.essential.core.resolvers.PathParamResolver;
import net.obnotia.essential.core.resolvers.QueryParamResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringInputResolverConfig {
	@Inject private HeaderResolver headerResolver;
	@Inject private BodyResolver bodyResolver;
	@Inject private QueryParamResolver queryParamResolver;
	@Inject private PathParamResolver pathParamResolver;
	@Inject private ControllerConfiguration configuration;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public InputResolver provideInputResolver() {
		// The constructor wants the body resolver first and the configuration last, an order that
		// differs from the field declarations; each argument has its own type, so a misordering
		// fails to compile.
		return new DefaultInputResolver(bodyResolver, headerResolver, queryParamResolver, pathParamResolver, configuration);
	}
}
