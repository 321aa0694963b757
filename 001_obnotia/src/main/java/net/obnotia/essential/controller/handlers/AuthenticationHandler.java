package net.obnotia.essential.controller.handlers;

import net.obnotia.essential.controller.Setup;

/**
 * Handler performing neccessary authentication operations
 */
public interface AuthenticationHandler {

	/**
	 * Authenticates the specified setup
	 *  
	 * @param setup	the setup to authenticate
	 * @return		true if setup can be authenticated successfully otherwise false
	 */
	public boolean authenticate(Setup setup);
}
