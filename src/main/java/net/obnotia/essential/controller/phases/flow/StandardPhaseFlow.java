/*
 * Orders the standard phases: OPTIONS requests run Documentation then Production, all others run
 * Allocation, optionally Authentication, then Invocation and Production, after which null ends the
 * flow. Each step creates a new phase sharing the same State and Setup, so setState and setSetup
 * must be called before getFirstPhase. The protected getPhaseAfter methods are the points where
 * subclasses can insert or skip phases.
 */
package net.obnotia.essential.controller.phases.flow;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.Phase;
import net.obnotia.essential.controller.Setup;
import net.obnotia.essential.controller.State;
import net.obnotia.essential.controller.phases.AllocationPhase;
import net.obnotia.essential.controller.phases.AuthenticationPhase;
import net.obnotia.essential.controller.phases.DocumentationPhase;
import net.obnotia.essential.controller.phases.InvocationPhase;
import net.obnotia.essential.controller.phases.ProductionPhase;
import net.obnotia.essential.controller.utils.AnnotationUtils;

public class StandardPhaseFlow implements PhaseFlow {

	private State state;
	private Setup setup;
	
	@Override
	public void setState(State state) {
		this.state = state;
	}

	@Override
	public void setSetup(Setup setup) {
		this.setup = setup;
	}
	
	@Override
	public Phase getFirstPhase() {
		// The method check ignores case, so a lower-case options request also starts with
		// documentation.
		if (setup.getHttpMethod().equalsIgnoreCase("OPTIONS")) {
			return new DocumentationPhase(state, setup);
		}
		else {
			return new AllocationPhase(state, setup);
		}
	}

	@Override
	public Phase getPhaseAfter(Phase phase) throws ControllerException {
		// Dispatch uses instanceof, so a subclass of a standard phase gets that phase's successor;
		// an unknown phase type raises an error instead of ending the flow.
		if (phase instanceof AllocationPhase) {
			return getPhaseAfterAllocation();
		}
		if (phase instanceof AuthenticationPhase) {
			return getPhaseAfterAuthentication();
		}
		if (phase instanceof InvocationPhase) {
			return getPhaseAfterInvocation();
		}
		if (phase instanceof DocumentationPhase) {
			return getPhaseAfterDocumentation();
		}
		if (phase instanceof ProductionPhase) {
			return getPhaseAfterProduction();
		}
		throw new ControllerException("Undefined flow for phase: " + phase.getClass());
	}
	
	/**
	 * Override to customize the flow.
	 */
	protected Phase getPhaseAfterAllocation() {
        // Authentication is inserted only when a handler is configured and AnnotationUtils does
        // not report the resource method as public; otherwise this delegates to
        // getPhaseAfterAuthentication, so overriding that method changes this path too.
        if (setup.getConfiguration().getAuthenticationHandler() != null && !AnnotationUtils.isPublic(state.getResourceMethod())) {
            return new AuthenticationPhase(state, setup);
        }
		return getPhaseAfterAuthentication();
	}

	/**
	 * Override to customize the flow.
	 */
	protected Phase getPhaseAfterAuthentication() {
		return new InvocationPhase(state, setup);
	}

	/**
	 * Override to customize the flow.
	 */
	protected Phase getPhaseAfterInvocation() {
		return new ProductionPhase(state, setup);
	}

	/**
	 * Override to customize the flow.
	 */
	protected Phase getPhaseAfterDocumentation() {
		return new ProductionPhase(state, setup);
	}
	
	/**
	 * Override to customize the flow.
	 */
	protected Phase getPhaseAfterProduction() {
		// Returning null means there is no next phase.
		return null;
	}
}
