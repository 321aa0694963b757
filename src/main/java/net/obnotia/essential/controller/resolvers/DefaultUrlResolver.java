package net.obnotia.essential.controller.resolvers;

import javax.inject.Inject;

import net.obnotia.essential.context.Request;
import net.obnotia.essential.core.utils.UriUtils;

/**
 * This is the default implementation of the UrlResolver interface.
 * 
 */
public class DefaultUrlResolver implements UrlResolver {

	// Fields -------------------------------------------------------------------------------------

	private Request request;

	// Constructors -------------------------------------------------------------------------------

	/**
	 * This is the constructor which is automatically called by the dependency infrastructure.
	 * 
	 * @param request The request object.
	 */
	@Inject
	public DefaultUrlResolver(Request request) {
		this.request = request;
	}

	// Public Methods -----------------------------------------------------------------------------

	@Override
	public String getResourcePart() {
		// Everything from the first dot on is cut off. For "/users/5.json.get", the resource part
		// is built from "/users/5".
		String pathInfo = request.getUrlResourcePart();
		if (pathInfo.contains(".")) {
			pathInfo = pathInfo.substring(0, pathInfo.indexOf("."));
		}
		return UriUtils.standardPath(pathInfo);
	}

	@Override
	public String getMetaPart() {
		String pathInfo = request.getUrlResourcePart();
		if (!(pathInfo.contains("."))) {
			// Without a dot there is no meta part, and an empty string is returned rather than
			// null.
			return "";
		}
		// The meta part keeps its leading dot. For "/users/5.json.get" it is ".json.get".
		return pathInfo.substring(pathInfo.indexOf("."), pathInfo.length());
	}

}
