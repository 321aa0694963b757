/*
 * Registers every controller-side binding in request scope, so each HTTP request gets its own
 * resource tree, managers, controller, phase flow, resolvers and phases, and objects within that
 * request share them. Concrete classes are bound to themselves and built from their injectable
 * constructors. Interfaces map to default implementations. Request data such as the body, query
 * parameters, path parameters and headers comes from providers. Guice builds each object lazily on
 * first injection during the request and reuses it until the request ends.
 */
package net.obnotia.essential.context.guice;

import com.google.inject.AbstractModule;
import com.google.inject.servlet.RequestScoped;

import java.io.InputStream;

import net.obnotia.essential.controller.Controller;
import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.allocation.ResourceTree;
import net.obnotia.essential.controller.injection.PathParameterProvider;
import net.obnotia.essential.controller.injection.QueryParameterProvider;
import net.obnotia.essential.controller.injection.RequestBodyProvider;
import net.obnotia.essential.controller.injection.RequestHeaderProvider;
import net.obnotia.essential.controller.injection.ResourceTreeProvider;
import net.obnotia.essential.controller.managers.DocumentationManager;
import net.obnotia.essential.controller.managers.ResourceManager;
import net.obnotia.essential.controller.phases.AllocationPhase;
import net.obnotia.essential.controller.phases.AuthenticationPhase;
import net.obnotia.essential.controller.phases.DocumentationPhase;
import net.obnotia.essential.controller.phases.InvocationPhase;
import net.obnotia.essential.controller.phases.ProductionPhase;
import net.obnotia.essential.controller.phases.flow.DefaultPhaseFlow;
import net.obnotia.essential.controller.phases.flow.PhaseFlow;
import net.obnotia.essential.controller.resolvers.CharsetResolver;
import net.obnotia.essential.controller.resolvers.DefaultCharsetResolver;
import net.obnotia.essential.controller.resolvers.DefaultInputResolver;
import net.obnotia.essential.controller.resolvers.DefaultMediaTypeResolver;
import net.obnotia.essential.controller.resolvers.DefaultMethodResolver;
import net.obnotia.essential.controller.resolvers.DefaultUrlResolver;
import net.obnotia.essential.controller.resolvers.InputResolver;
import net.obnotia.essential.controller.resolvers.MediaTypeResolver;
import net.obnotia.essential.controller.resolvers.MethodResolver;
import net.obnotia.essential.controller.resolvers.UrlResolver;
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

public class GuiceControllerModule extends AbstractModule {

	@Override
	protected void configure() {
		// ResourceTreeProvider runs at most once per request; the tree it returns is cached for
		// the rest of that request.
		bind(ResourceTree.class).toProvider(ResourceTreeProvider.class).in(RequestScoped.class);
		bind(ResourceManager.class).in(RequestScoped.class);
		bind(DocumentationManager.class).in(RequestScoped.class);
		bind(Controller.class).in(RequestScoped.class);
		bind(ControllerConfiguration.class).in(RequestScoped.class);
		bind(PhaseFlow.class).to(DefaultPhaseFlow.class).in(RequestScoped.class);
		// Any class injecting a plain InputStream receives the request body from
		// RequestBodyProvider, and all of them share the same stream instance within a request.
		bind(InputStream.class).toProvider(RequestBodyProvider.class).in(RequestScoped.class);
		// The parameter and header maps are each built once per request by their providers and
		// then shared by every consumer in that request.
		bind(QueryParamMap.class).toProvider(QueryParameterProvider.class).in(RequestScoped.class);
		bind(PathParamMap.class).toProvider(PathParameterProvider.class).in(RequestScoped.class);
		bind(HeaderMap.class).toProvider(RequestHeaderProvider.class).in(RequestScoped.class);
		// To swap a default resolver, change its target here; a second binding for the same
		// interface in a custom module would make injector creation fail.
		bind(InputResolver.class).to(DefaultInputResolver.class).in(RequestScoped.class);
		bind(MethodResolver.class).to(DefaultMethodResolver.class).in(RequestScoped.class);
		bind(UrlResolver.class).to(DefaultUrlResolver.class).in(RequestScoped.class);
		bind(BodyResolver.class).to(DefaultBodyResolver.class).in(RequestScoped.class);
		bind(QueryParamResolver.class).to(DefaultQueryParamResolver.class).in(RequestScoped.class);
		bind(PathParamResolver.class).to(DefaultPathParamResolver.class).in(RequestScoped.class);
		bind(HeaderResolver.class).to(DefaultHeaderResolver.class).in(RequestScoped.class);
		bind(CharsetResolver.class).to(DefaultCharsetResolver.class).in(RequestScoped.class);
		bind(MediaTypeResolver.class).to(DefaultMediaTypeResolver.class).in(RequestScoped.class);
		// The phases are untargetted bindings, created per request from their own constructors;
		// the order of these lines has no effect on the order in which they run.
		bind(AllocationPhase.class).in(RequestScoped.class);
		bind(AuthenticationPhase.class).in(RequestScoped.class);
		bind(DocumentationPhase.class).in(RequestScoped.class);
		bind(InvocationPhase.class).in(RequestScoped.class);
		bind(ProductionPhase.class).in(RequestScoped.class);
	}

}
