package net.obnotia.essential.controller.providers;

import net.obnotia.essential.controller.Setup;
import net.obnotia.essential.controller.State;

/**
 * Handles request logging for the controller
 */
public interface LoggingProvider {
    /**
     * Log the state for the current request.
     * @param state The state of the request.
     * @param setup The setup used for the request.
     */
    void log(State state, Setup setup);
}
