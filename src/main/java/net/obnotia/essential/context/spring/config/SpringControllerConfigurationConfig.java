/*
 * Registers the request-scoped ControllerConfiguration bean that the phase flow, the input
 * resolver and several phases in these configurations receive by injection.
 */
package net.obnotia.essential.context.spring.config;

import net.obnotia.essential.controller.ControllerConfiguration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringControllerConfigurationConfig {
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public ControllerConfiguration provideControllerConfiguration() {
		// Created with no arguments for every request, so each request starts from a fresh default
		// instance.
		return new ControllerConfiguration();
	}
}
