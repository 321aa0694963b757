/*
 * Binds the framework's context abstractions to their servlet-based implementations: one
 * Application for the whole injector, and a fresh Context, Request and Response for each HTTP
 * request.
 */
package net.obnotia.essential.context.guice;

import com.google.inject.AbstractModule;
import com.google.inject.servlet.RequestScoped;

import javax.inject.Singleton;

import net.obnotia.essential.context.Application;
import net.obnotia.essential.context.Context;
import net.obnotia.essential.context.Request;
import net.obnotia.essential.context.Response;
import net.obnotia.essential.context.servlet.ServletWebContext;
import net.obnotia.essential.context.servlet.ServletWebRequest;
import net.obnotia.essential.context.servlet.ServletWebResponse;

public class GuiceContextModule extends AbstractModule {

	@Override
	protected void configure() {
		bind(Application.class).to(GuiceApplication.class).in(Singleton.class);
		// Resolving these outside a request handled by Guice's servlet support throws an
		// out-of-scope error.
		bind(Context.class).to(ServletWebContext.class).in(RequestScoped.class);
		bind(Request.class).to(ServletWebRequest.class).in(RequestScoped.class);
		bind(Response.class).to(ServletWebResponse.class).in(RequestScoped.class);
	}

}
