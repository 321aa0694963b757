/*
 * Supplies the request-scoped Controller bean, building it from the PhaseFlow that Spring injects
 * into this configuration.
 */
package net.obnotia.essential.context.spring.config;

import javax.inject.Inject;

import net.obnotia.essential.controller.Controller;
import net.obnotia.essential.controller.phases.flow.PhaseFlow;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringControllerConfig {
	/**
	 * Filled by Spring before provideController runs; both beans are request-scoped, so each
	 * request's controller gets that request's phase flow.
	 */
	@Inject private PhaseFlow phaseFlow;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public Controller provideController() {
		return new Controller(phaseFlow);
	}
}
