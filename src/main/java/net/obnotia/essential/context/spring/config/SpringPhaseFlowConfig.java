/*
 * Assembles the request's PhaseFlow, the object SpringControllerConfig passes into the Controller,
 * from the injected method resolver, the controller configuration and five phase beans. The
 * allocation, documentation, invocation and production phases are built by the configurations in
 * the phases package, which in turn draw on the resolver configurations.
 */
package net.obnotia.essential.context.spring.config;

import javax.inject.Inject;

import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.phases.AllocationPhase;
import net.obnotia.essential.controller.phases.AuthenticationPhase;
import net.obnotia.essential.controller.phases.DocumentationPhase;
import net.obnotia.essential.controller.phases.InvocationPhase;
import net.obnotia.essential.controller.phases.ProductionPhase;
import net.obnotia.essential.controller.phases.flow.DefaultPhaseFlow;
import net.obnotia.essential.controller.phases.flow.PhaseFlow;
import net.obnotia.essential.controller.resolvers.MethodResolver;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringPhaseFlowConfig {
	@Inject private MethodResolver methodResolver;
	@Inject private ControllerConfiguration configuration;
	@Inject private DocumentationPhase documentationPhase;
	@Inject private AllocationPhase allocationPhase;
	@Inject private AuthenticationPhase authenticationPhase;
	@Inject private InvocationPhase invocationPhase;
	@Inject private ProductionPhase productionPhase;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public PhaseFlow getPhaseFlow() {
		// Every argument has a distinct type, so a misplaced argument fails to compile rather than
		// wiring the wrong phase; the bean is rebuilt per request, so it always holds that
		// request's phases.
		return new DefaultPhaseFlow(methodResolver, configuration, documentationPhase, allocationPhase, authenticationPhase, invocationPhase, productionPhase);
	}
}
