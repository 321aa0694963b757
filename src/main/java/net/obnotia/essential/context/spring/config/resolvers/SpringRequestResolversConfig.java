/*
 * Builds the four request-scoped resolvers for body, headers, query parameters and path
 * parameters, each wrapping the matching per-request value injected into this configuration. The
 * body stream, header map and query map are the beans SpringRequestProviderConfig derives from the
 * Request; the resolvers add no state of their own here.
 */
package net.obnotia.essential.context.spring.config.resolvers;

import java.io.InputStream;

import javax.inject.Inject;

import net.obnotia.essential.core.resolvers.BodyResolver;
import net.obnotia.essential.core.resolvers.DefaultBodyResolver;
import net.obnotia.essential.core.resolvers.DefaultHeaderResolver;
import net.obnotia.essential.core.resolvers.DefaultPathParamResolver;
import net.obnotia.essential.core.resolvers.DefaultQueryParamResolver;
import net.obnotia.essential.core.resolvers.HeaderMap;
import net.obnotia.essential.core.resolvers.HeaderResolver;
import net.obnotia.essential.core.resolvers.PathParamMap;
import net.obnotia.essential.core.resolvers.PathParamResolver;
import net.obnotia.essential.core.resolvers.QueryParamMap;
import net.obnotia.essential.core.resolvers.QueryParamResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringRequestResolversConfig {
	/**
	 * Injected when the request-scoped configuration is created, so all resolvers of one request
	 * work on the same inputs.
	 */
	@Inject private InputStream requestBody;
	@Inject private HeaderMap headerMap;
	@Inject private QueryParamMap queryParamMap;
	@Inject private PathParamMap pathParamMap;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public BodyResolver provideBodyResolver() {
		// Receives the request's one body stream, so whatever this resolver reads is gone for any
		// other reader of that stream.
		return new DefaultBodyResolver(requestBody);
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public HeaderResolver provideHeaderResolver() {
		return new DefaultHeaderResolver(headerMap);
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public QueryParamResolver provideQueryParamResolver() {
		return new DefaultQueryParamResolver(queryParamMap);
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public PathParamResolver providePathParamResolver() {
		// Only wraps the map; the path parameter values are whatever the PathParamMap bean of the
		// request holds.
		return new DefaultPathParamResolver(pathParamMap);
	}
}
