package net.obnotia.essential.controller.resolvers;

/**
 * This interface defines all functions needed for resolving the media types of the request and the
 * response body.
 * 
 */
public interface MediaTypeResolver {

	// Public Methods -----------------------------------------------------------------------------

	/**
	 * Get the media type of the content.
	 * 
	 * @return The media type of the content.
	 */
	public String getContentMediaType();

	/**
	 * Get the media types accepted by the client.
	 * 
	 * @return The media types accepted by the client.
	 */
	public String[] getAcceptedMediaTypes();

}
