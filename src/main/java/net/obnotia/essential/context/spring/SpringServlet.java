package net.obnotia.essential.context.spring;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.obnotia.essential.context.servlet.EssentialHttpServlet;
import net.obnotia.essential.controller.Controller;
import net.obnotia.essential.controller.ControllerException;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Serves every request through the request-scoped Controller bean of the web application's Spring
 * context, with the status mapping of EssentialHttpServlet.
 */
public class SpringServlet extends EssentialHttpServlet {

	@Override
	protected void perform(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws ControllerException {
		WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext()).getBean(Controller.class).perform();
	}

}
