/*
 * Defines the order in which request phases run; State and Setup are set first because the phases
 * returned by getFirstPhase and getPhaseAfter are built with them.
 */
package net.obnotia.essential.controller.phases.flow;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.Phase;
import net.obnotia.essential.controller.Setup;
import net.obnotia.essential.controller.State;

public interface PhaseFlow {

	void setState(State state);
	void setSetup(Setup setup);
	Phase getFirstPhase();
	Phase getPhaseAfter(Phase currentPhase) throws ControllerException;
}
