package net.obnotia.essential.context.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.servlet.RequestScoped;
import com.google.inject.servlet.ServletScopes;
import com.google.inject.util.Modules;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.obnotia.essential.context.Context;
import net.obnotia.essential.context.Request;
import net.obnotia.essential.context.Response;
import net.obnotia.essential.controller.Controller;
import net.obnotia.essential.controller.ControllerException;

/**
 * Runs the controller for one request where no Guice filter opens the request scope: the hosts
 * without an injecting container hand in their request and response, and the package they serve
 * becomes the context's resourcePackage. Everything else is built by GuiceContextModule and
 * GuiceControllerModule, so resources and the authentication handler are injected as under the
 * Guice servlet.
 */
public class GuiceControllerRunner {

	private static final Injector INJECTOR = Guice.createInjector(Modules.override(new GuiceContextModule()).with(new AbstractModule() {
		@Override
		protected void configure() {
			bindScope(RequestScoped.class, ServletScopes.REQUEST);
			// Context, request and response are seeded into the scope by perform.
			bind(Context.class).toProvider(GuiceControllerRunner.<Context>seeded()).in(RequestScoped.class);
			bind(Request.class).toProvider(GuiceControllerRunner.<Request>seeded()).in(RequestScoped.class);
			bind(Response.class).toProvider(GuiceControllerRunner.<Response>seeded()).in(RequestScoped.class);
		}
	}), new GuiceControllerModule());

	private static <T> Provider<T> seeded() {
		return () -> {
			throw new IllegalStateException("Only available as seeded into the request scope");
		};
	}

	/**
	 * Returns the status code the controller answered with.
	 */
	public static int perform(String packageName, Request request, Response response) throws ControllerException {
		Map<Key<?>, Object> seeds = new HashMap<>();
		seeds.put(Key.get(Context.class), (Context) () -> Collections.singletonMap("resourcePackage", packageName));
		seeds.put(Key.get(Request.class), request);
		seeds.put(Key.get(Response.class), response);
		try {
			return ServletScopes.scopeRequest(() -> INJECTOR.getInstance(Controller.class).perform(), seeds).call();
		} catch (ControllerException | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
