/*
 * Exposes the Guice injector through Application so callers obtain bound instances by class.
 */
package net.obnotia.essential.context.guice;

import com.google.inject.Injector;

import javax.inject.Inject;

import net.obnotia.essential.context.Application;

public class GuiceApplication implements Application {
	
	private Injector injector;

	// Method injection: Guice calls this after construction
	@Inject
	public void setInjector(Injector injector) {
		this.injector = injector;
	}

	@Override
	public Object provideInstance(Class<?> clazz) {
		// Throws a NullPointerException if called before Guice has injected the injector.
		return injector.getInstance(clazz);
		
	}

}
