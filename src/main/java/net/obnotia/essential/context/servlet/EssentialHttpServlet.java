/*
 * Serves Essential requests from a servlet container by sending every HTTP method through doPost,
 * which runs the controller via perform and turns failures into response status codes. perform
 * reads the controller package from the servlet init parameter named package, wraps the servlet
 * request and response, and hands all three to GuiceControllerRunner. The three getController
 * methods are the hooks a subclass can override to change each of those inputs.
 */
package net.obnotia.essential.context.servlet;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.obnotia.essential.context.Request;
import net.obnotia.essential.context.Response;
import net.obnotia.essential.context.guice.GuiceControllerRunner;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.core.constants.HttpStatusCode;

/**
 * HTTP context for Essential based on {@link HttpServlet}. This can be used to serve Essential requests from Servlet containers.
 */
public class EssentialHttpServlet extends HttpServlet {

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
		// GET, PUT, DELETE, OPTIONS and HEAD all reuse this same path, so none of them gets
		// handling of its own here.
		doPost(req, resp);
	}

	@Override
	protected void doPut(HttpServletRequest req, HttpServletResponse resp) {
		doPost(req, resp);
	}

	@Override
	protected void doDelete(HttpServletRequest req, HttpServletResponse resp) {
		doPost(req, resp);
	}

	@Override
	protected void doOptions(HttpServletRequest req, HttpServletResponse resp) {
		doPost(req, resp);
	}

	@Override
	protected void doHead(HttpServletRequest req, HttpServletResponse resp) {
		doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest servletRequest, HttpServletResponse servletResponse) {
		
		try {
			perform(servletRequest, servletResponse);
		} catch (ControllerException e) {
			// A ControllerException carries its own status, so a controller failure reaches the
			// client with that code rather than 500; perform can throw no other checked exception.
			getServletContext().log("Failed to respond to request: ", e);
			servletResponse.setStatus(e.getHttpStatusCode().getCode());
		} catch (RuntimeException e) {
			getServletContext().log("Internal error after request: ", e);
			servletResponse.setStatus(HttpStatusCode.InternalServerError.getCode());
		}
		
	}

	/**
	 * Runs the controller for one request. Subclasses whose container builds the controller
	 * override this.
	 */
	protected void perform(HttpServletRequest servletRequest, HttpServletResponse servletResponse) throws ControllerException {
		String packageName = getControllerPackage(servletRequest);
		Request req = getControllerRequest(servletRequest);
		Response resp = getControllerResponse(servletResponse);
		GuiceControllerRunner.perform(packageName, req, resp);
	}

	protected String getControllerPackage(HttpServletRequest servletRequest) {
		// The request argument is ignored, so every request gets the same package, and the value
		// is null when the init parameter is absent.
		return getInitParameter("package");
	}
	
	protected Request getControllerRequest(HttpServletRequest servletRequest) {
		return new ServletWebRequest(servletRequest);
	}

	protected Response getControllerResponse(HttpServletResponse servletResponse) {
		return new ServletWebResponse(servletResponse);
	}

}
