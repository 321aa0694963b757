/*
 * Exposes the servlet response that SpringHttpServletResponseFilter returns as the request-scoped
 * HttpServletResponse bean other beans receive when they inject one.
 */
package net.obnotia.essential.context.spring.config.context;

import javax.inject.Inject;
import javax.servlet.http.HttpServletResponse;

import net.obnotia.essential.context.spring.SpringHttpServletResponseFilter;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringHttpServletResponseConfig {
	@Inject private SpringHttpServletResponseFilter filter;
	
	/**
	 * Primary over the response Spring offers itself, which only Spring's own dispatcher fills.
	 */
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST) @Primary
	public HttpServletResponse provideHttpServletResponse() {
		// Fetched once per request, when the bean is first needed, so the filter must already hold
		// this request's response by then.
		return filter.getHttpServletResponse();
	}
}
