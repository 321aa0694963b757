/*
 * Derives the per-request query parameter map, header map and body stream from the framework's
 * Request bean, each through the get of the matching injection provider.
 */
package net.obnotia.essential.context.spring.config.providers;

import java.io.InputStream;

import javax.inject.Inject;

import net.obnotia.essential.context.Request;
import net.obnotia.essential.controller.injection.QueryParameterProvider;
import net.obnotia.essential.controller.injection.RequestBodyProvider;
import net.obnotia.essential.controller.injection.RequestHeaderProvider;
import net.obnotia.essential.core.resolvers.HeaderMap;
import net.obnotia.essential.core.resolvers.QueryParamMap;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringRequestProviderConfig {
	/**
	 * The request-scoped Request bean; since this configuration is request scoped too, each
	 * request's beans read that request.
	 */
	@Inject private Request request;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public QueryParamMap provideQueryParameters() {
		return new QueryParameterProvider(request).get();
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public HeaderMap provideRequestHeaders() {
		return new RequestHeaderProvider(request).get();
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public InputStream provideRequestBody() {
		// As a request-scoped bean the body stream is built once per request, so everything
		// injecting InputStream within that request receives this same stream and shares its read
		// position.
		return new RequestBodyProvider(request).get();
	}
}
