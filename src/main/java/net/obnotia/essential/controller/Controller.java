/*
 * Runs one request through the phases chosen by a PhaseFlow, with one fresh ControllerState shared
 * by all of them, and returns the resulting HTTP status code. The flow supplies the first phase
 * and then each next one from the current phase and the state, stopping when it returns null.
 */
package net.obnotia.essential.controller;

import javax.inject.Inject;

import net.obnotia.essential.controller.phases.flow.PhaseFlow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Controller {

    private static final Logger LOGGER = LoggerFactory.getLogger(Controller.class);

    private PhaseFlow phaseFlow;

    @Inject
    public Controller(PhaseFlow phaseFlow) {
        this.phaseFlow = phaseFlow;
    }

    public int perform() throws ControllerException {

        try {
            LOGGER.info("[Performing request]");
            ControllerState state = new ControllerState();

            for (ControllerPhase phase = phaseFlow.getFirstPhase(); phase != null; phase = phaseFlow.getPhaseAfter(phase, state)) {
                LOGGER.debug("[Running phase] {}", phase.getClass().getName());
                phase.run(state);
            }

            LOGGER.info("[Successfully performed request]");
            // If no phase set a status, this line throws NullPointerException, which the catch
            // below wraps like any other runtime failure.
            return state.getStatus().getCode();

        } catch (RuntimeException e) {
            // Only RuntimeException is wrapped here. A ControllerException thrown by a phase
            // passes through unchanged.
            throw new ControllerException("An internal error occurred", e);
        }
    }

}
