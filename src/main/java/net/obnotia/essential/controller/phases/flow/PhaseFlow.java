/*
 * Contract for choosing the first controller phase and, given a finished phase and the request
 * state, the next one.
 */
package net.obnotia.essential.controller.phases.flow;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.ControllerPhase;
import net.obnotia.essential.controller.ControllerState;

public interface PhaseFlow {
	ControllerPhase getFirstPhase();
	ControllerPhase getPhaseAfter(ControllerPhase phase, ControllerState state) throws ControllerException;
}
