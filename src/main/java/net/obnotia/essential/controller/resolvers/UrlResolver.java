package net.obnotia.essential.controller.resolvers;

/**
 * This interface defines the service for resolving the URL-parts.
 * 
 */
public interface UrlResolver {

	// Public Methods -----------------------------------------------------------------------------

	/**
	 * Get the resource URL-part. This resource information is located between the context part and
	 * the extension/meta part of the URL.
	 * 
	 * @return The resource part of the HTTP request.
	 */
	public String getResourcePart();

	/**
	 * Get the meta URL-part.
	 * 
	 * @return The meta part of the HTTP request.
	 */
	public String getMetaPart();

}
