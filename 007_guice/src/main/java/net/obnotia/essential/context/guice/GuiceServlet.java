package net.obnotia.essential.context.guice;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.obnotia.essential.controller.Controller;
import net.obnotia.essential.controller.ControllerException;

/**
 * Serves every request through the request-scoped controller that Guice builds for it. A
 * ControllerException answers its own status, any other failure 500.
 */
@Singleton
public class GuiceServlet extends HttpServlet {

	private Provider<Controller> controllerProvider;

	@Inject
	public GuiceServlet(Provider<Controller> controllerProvider) {
		this.controllerProvider = controllerProvider;
	}

	@Override
	protected void service(HttpServletRequest servletRequest, HttpServletResponse servletResponse) {
		try {
			controllerProvider.get().perform();
		} catch (ControllerException e) {
			getServletContext().log("Failed to respond to request: ", e);
			servletResponse.setStatus(e.getHttpStatusCode().getCode());
		} catch (RuntimeException e) {
			getServletContext().log("Internal error after request: ", e);
			servletResponse.setStatus(500);
		}
	}

}
