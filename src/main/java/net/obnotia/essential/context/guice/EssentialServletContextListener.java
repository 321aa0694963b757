/*
 * Builds the application's Guice injector from subclass-supplied modules plus the framework's
 * context, controller and servlet modules, in production stage so singletons are created eagerly.
 */
package net.obnotia.essential.context.guice;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Stage;
import com.google.inject.servlet.GuiceServletContextListener;
import com.google.inject.servlet.ServletModule;

import java.util.LinkedList;
import java.util.List;

public class EssentialServletContextListener extends GuiceServletContextListener {

	@Override
	protected Injector getInjector() {
		// Must return a mutable list, since entries are appended below; a key bound again by a
		// later module makes injector creation fail.
		List<Module> modules = getCustomModules();
		modules.add(new GuiceContextModule());
		modules.add(new GuiceControllerModule());
		modules.add(getServletModule());
	    return Guice.createInjector(Stage.PRODUCTION, modules);
	}
	
	protected Module getServletModule() {
		return new ServletModule() {
			@Override
			protected void configureServlets() {
		        // Routes every request path to GuiceServlet.
		        serve("/*").with(GuiceServlet.class);
			}     
			};
	}
	
	protected List<Module> getCustomModules() {
		return new LinkedList<Module>();
	}

}
