/*
 * Decides the order in which controller phases run for a request. An OPTIONS request goes from
 * documentation to production. Any other request goes to allocation, then to authentication when
 * an authentication handler is configured and the resource method is not public, then to
 * invocation and production. After production the next phase is null, which ends the chain.
 */
package net.obnotia.essential.controller.phases.flow;

import javax.inject.Inject;

import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.ControllerPhase;
import net.obnotia.essential.controller.ControllerState;
import net.obnotia.essential.controller.phases.AllocationPhase;
import net.obnotia.essential.controller.phases.AuthenticationPhase;
import net.obnotia.essential.controller.phases.DocumentationPhase;
import net.obnotia.essential.controller.phases.InvocationPhase;
import net.obnotia.essential.controller.phases.ProductionPhase;
import net.obnotia.essential.controller.resolvers.MethodResolver;
import net.obnotia.essential.controller.utils.ControllerReflUtils;

public class DefaultPhaseFlow implements PhaseFlow {

	private MethodResolver methodResolver;
	private ControllerConfiguration configuration;
	private DocumentationPhase documentationPhase;
	private AllocationPhase allocationPhase;
	private AuthenticationPhase authenticationPhase;
	private InvocationPhase invocationPhase;
	private ProductionPhase productionPhase;

	@Inject
	public DefaultPhaseFlow(MethodResolver methodResolver, ControllerConfiguration configuration,
			DocumentationPhase documentationPhase, AllocationPhase allocationPhase, AuthenticationPhase authenticationPhase,
			InvocationPhase invocationPhase, ProductionPhase productionPhase) {
		this.methodResolver = methodResolver;
		this.configuration = configuration;
		this.documentationPhase = documentationPhase;
		this.allocationPhase = allocationPhase;
		this.authenticationPhase = authenticationPhase;
		this.invocationPhase = invocationPhase;
		this.productionPhase = productionPhase;
	}
	
	@Override
	public ControllerPhase getFirstPhase() {
		// The method name is compared ignoring case here.
		if (methodResolver.getHttpMethod().equalsIgnoreCase("OPTIONS")) {
			return documentationPhase;
		} else {
			return allocationPhase;
		}
	}
	
	@Override
	public ControllerPhase getPhaseAfter(ControllerPhase phase, ControllerState state) throws ControllerException {
		// Dispatch is by instanceof, so a subclass of a phase follows that phase's route; a phase
		// of any other type raises an exception rather than ending the flow.
		if (phase instanceof AllocationPhase) {
			return getPhaseAfterAllocation(state);
		} else if (phase instanceof AuthenticationPhase) {
			return getPhaseAfterAuthentication();
		} else if (phase instanceof InvocationPhase) {
			return getPhaseAfterInvocation();
		} else if (phase instanceof DocumentationPhase) {
			return getPhaseAfterDocumentation();
		} else if (phase instanceof ProductionPhase) {
			return getPhaseAfterProduction();
		} else {
			throw new ControllerException("Undefined flow for phase: " + phase.getClass());
		}
	}

	/**
	 * Reads the resource method from the state, so allocation must already have stored it. When
	 * authentication is skipped, this defers to getPhaseAfterAuthentication, so overriding that
	 * hook changes both paths.
	 */
	protected ControllerPhase getPhaseAfterAllocation(ControllerState state) {
		if (configuration.getAuthenticationHandler() != null && !ControllerReflUtils.isPublic(state.getResourceMethod())) {
			return authenticationPhase;
		}
		else {
			return getPhaseAfterAuthentication();
		}
	}
	
	protected ControllerPhase getPhaseAfterAuthentication() {
		return invocationPhase;
	}

	protected ControllerPhase getPhaseAfterInvocation() {
		return productionPhase;
	}

	protected ControllerPhase getPhaseAfterDocumentation() {
		return productionPhase;
	}

	/**
	 * Returning null marks the end of the chain.
	 */
	protected ControllerPhase getPhaseAfterProduction() {
		return null;
	}
}
