/*
 * Loads the logging provider class named in the setup's configuration by reflection and passes it
 * the request state and setup. Logging is best-effort: any failure is printed to standard error
 * instead of being thrown.
 */
package net.obnotia.essential.controller.phases;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.Phase;
import net.obnotia.essential.controller.Setup;
import net.obnotia.essential.controller.State;
import net.obnotia.essential.controller.providers.LoggingProvider;

public class LoggingPhase implements Phase {
    private State state;
    private Setup setup;

    public LoggingPhase(State state, Setup setup) {
        this.state = state;
        this.setup = setup;
    }

    @Override
    public void run() throws ControllerException {
        try {
            String classPath = setup.getConfiguration().getLoggingProvider();
            // A null or empty class name means no provider is configured, so logging is skipped.
            if(classPath == null || classPath.isEmpty()) {
                return;
            }
            // The class needs an accessible no-argument constructor, and a new instance is created
            // on each run.
            LoggingProvider provider = (LoggingProvider) Class
                    .forName(classPath).newInstance();
            provider.log(state, setup);
        } catch (Throwable t) {
            // This catches any Throwable, including class-loading and cast errors, so none escapes
            // run.
            System.err.println("Request logging failed");
            t.printStackTrace();
        }
    }
}
