package net.obnotia.essential.controller.resolvers;

import javax.inject.Inject;

import net.obnotia.essential.context.Request;
import net.obnotia.essential.core.resolvers.HeaderResolver;
import net.obnotia.essential.core.utils.HeaderUtils;

/**
 * This is the default implementation of the MediaTypeResolver interface.
 * 
 */
public class DefaultMediaTypeResolver implements MediaTypeResolver {

	// Fields -------------------------------------------------------------------------------------

	private Request request;
	private HeaderResolver headerResolver;

	// Constructors -------------------------------------------------------------------------------

	/**
	 * This is the constructor which is automatically called by the dependency injection.
	 * 
	 * @param request
	 *            The request object associated with this request.
	 * @param headerResolver
	 *            The header resolver to be used for resolving the media types.
	 */
	@Inject
	public DefaultMediaTypeResolver(Request request, HeaderResolver headerResolver) {
		this.request = request;
		this.headerResolver = headerResolver;
	}

	// Public Methods -----------------------------------------------------------------------------

	@Override
	public String getContentMediaType() {
		// Defaults to text/plain without a Content-Type header and returns only the media type
		// with its attributes removed. The charset is read separately by the charset resolver.
		String contentTypeHeader = headerResolver.getHeaderValue("Content-Type", "text/plain");
		return HeaderUtils.eliminateHeaderValueAttributes(contentTypeHeader);
	}

	@Override
	public String[] getAcceptedMediaTypes() {
		// A URL extension overrides the Accept header. The checks are substring matches tested in
		// the order text, xml, json, so "/a.json.text" yields text/plain.
		String metaDataPart = request.getUrlResourcePart();
		if (metaDataPart.contains(".text")) {
			return new String[] { "text/plain" };
		} else if (metaDataPart.contains(".xml")) {
			return new String[] { "text/xml" };
		} else if (metaDataPart.contains(".json")) {
			return new String[] { "text/json" };
		}
		// Without an Accept header, only text/plain is accepted.
		String[] acceptHeaderValues = headerResolver.getHeaderValues("Accept", new String[] { "text/plain" });
		return HeaderUtils.eliminateHeaderValuesAttributes(acceptHeaderValues);
	}

}
