package net.obnotia.essential.context.guice;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.obnotia.essential.context.servlet.EssentialHttpServlet;
import net.obnotia.essential.controller.Controller;
import net.obnotia.essential.controller.ControllerException;

/**
 * Serves every request through the request-scoped controller that Guice builds for it, with the
 * status mapping of EssentialHttpServlet.
 */
@Singleton
public class GuiceServlet extends EssentialHttpServlet {

	private Provider<Controller> controllerProvider;

	@Inject
	public GuiceServlet(Provider<Controller> controllerProvider) {
		this.controllerProvider = controllerProvider;
	}

	@Override
	protected void perform(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws ControllerException {
		controllerProvider.get().perform();
	}

}
