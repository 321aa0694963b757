package net.obnotia.essential.controller.resolvers;

/**
 * This interface defines the resolver service for the resolution of the HTTP Method (like GET, PUT
 * or POST).
 * 
 */
public interface MethodResolver {

	// Public Methods -----------------------------------------------------------------------------

	/**
	 * Get the HTTP method of the current requests. The result of this resolver does not contain any
	 * extension parts like TXT or JSON. Instead these would be parts of the meta part for which the
	 * responsible resolver is the {@link MediaTypeResolver}.
	 * 
	 * @return The HTTP method of the current request.
	 */
	public String getHttpMethod();

}
