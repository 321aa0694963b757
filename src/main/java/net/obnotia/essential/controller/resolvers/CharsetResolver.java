package net.obnotia.essential.controller.resolvers;

import java.io.UnsupportedEncodingException;

/**
 * Resolver interface for resolving the charset of the requests body and the response body.
 * 
 */
public interface CharsetResolver {

	// Public Methods -----------------------------------------------------------------------------

	/**
	 * Get the charset of the content.
	 * 
	 * @return The charset of the content.
	 */
	public String getContentCharset();

	/**
	 * Get the charset accepted by the client.
	 * 
	 * @return The charset accepted by the client.
	 * @throws UnsupportedEncodingException
	 *             If none of the charset encodings accepted are supported by the server.
	 */
	public String getAcceptedCharset() throws UnsupportedEncodingException;

}
