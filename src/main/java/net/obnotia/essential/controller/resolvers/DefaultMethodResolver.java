package net.obnotia.essential.controller.resolvers;

import javax.inject.Inject;

import net.obnotia.essential.context.Request;

/**
 * This is the default implementation of the MethodResolver interface.
 * 
 */
public class DefaultMethodResolver implements MethodResolver {

	// Fields -------------------------------------------------------------------------------------

	private Request request;

	// Constructors -------------------------------------------------------------------------------

	/**
	 * This is the constructor which is automatically called by the dependency injection.
	 * 
	 * @param request
	 *            The request object which is associated with this request.
	 */
	@Inject
	public DefaultMethodResolver(Request request) {
		this.request = request;
	}

	// Public Methods -----------------------------------------------------------------------------

	@Override
	public String getHttpMethod() {
		// A method extension in the URL overrides the real HTTP method, so "/user/5.delete" is
		// handled as DELETE even when sent as GET. These are substring checks tested in this
		// order, and ".get" is matched before the others.
		String urlInfoPart = request.getUrlResourcePart();
		if (urlInfoPart.contains(".get")) {
			return "GET";
		} else if (urlInfoPart.contains(".post")) {
			return "POST";
		} else if (urlInfoPart.contains(".put")) {
			return "PUT";
		} else if (urlInfoPart.contains(".delete")) {
			return "DELETE";
		} else if (urlInfoPart.contains(".head")) {
			return "HEAD";
		} else if (urlInfoPart.contains(".options")) {
			return "OPTIONS";
		} else if (urlInfoPart.contains(".trace")) {
			return "TRACE";
		}
		// Uppercased so that "post" and "POST" resolve alike.
		return request.getHttpMethod().toUpperCase();
	}

}
