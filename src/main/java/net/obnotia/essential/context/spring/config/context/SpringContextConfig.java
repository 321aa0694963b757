/*
 * Spring configuration that builds, once per HTTP request, the framework's Context, Request,
 * Response and Application from objects Spring injects. Each bean wraps one injected object:
 * ServletWebContext the servlet context, ServletWebRequest and ServletWebResponse the current
 * request and response, and SpringApplication the application context, so resources are created
 * through Spring.
 */
package net.obnotia.essential.context.spring.config.context;

import javax.inject.Inject;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.obnotia.essential.context.Application;
import net.obnotia.essential.context.Context;
import net.obnotia.essential.context.Request;
import net.obnotia.essential.context.Response;
import net.obnotia.essential.context.servlet.ServletWebContext;
import net.obnotia.essential.context.servlet.ServletWebRequest;
import net.obnotia.essential.context.servlet.ServletWebResponse;
import net.obnotia.essential.context.spring.SpringApplication;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringContextConfig {
	/**
	 * The configuration itself is request scoped, so these fields hold the objects of the request
	 * it was created for.
	 */
	@Inject private ServletContext servletContext;
	@Inject private HttpServletRequest httpServletRequest;
	@Inject private HttpServletResponse httpServletResponse;
	@Inject private ApplicationContext applicationContext;
	
	/**
	 * A new wrapper is built for each request, so one request's beans do not see another's servlet
	 * objects.
	 */
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public Context provideContext() {
		return new ServletWebContext(servletContext);
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public Request provideRequest() {
		return new ServletWebRequest(httpServletRequest);
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public Response provideResponse() {
		return new ServletWebResponse(httpServletResponse);
	}
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public Application provideApplication() {
		// Resources created through this Application get their injection points filled from the
		// same context, including these request-scoped beans.
		return new SpringApplication(applicationContext);
	}
}
