package net.obnotia.essential.context.spring;

import net.obnotia.essential.context.guice.GuiceServlet;
import net.obnotia.essential.controller.Controller;

import org.springframework.web.context.ContextLoader;

/**
 * Serves every request through the request-scoped Controller bean of the web application's Spring
 * context, with the status mapping of GuiceServlet.
 */
public class SpringServlet extends GuiceServlet {

	public SpringServlet() {
		super(() -> ContextLoader.getCurrentWebApplicationContext().getBean(Controller.class));
	}

}
