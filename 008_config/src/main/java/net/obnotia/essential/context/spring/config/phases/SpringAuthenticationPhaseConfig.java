package net.obnotia.essential.context.spring.config.phases;

import javax.inject.Inject;

import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.phases.AuthenticationPhase;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.web.context.WebApplicationContext;

@Configuration @Scope(WebApplicationContext.SCOPE_REQUEST)
public class SpringAuthenticationPhaseConfig {
	@Inject private ControllerConfiguration configuration;
	
	@Bean @Scope(WebApplicationContext.SCOPE_REQUEST)
	public AuthenticationPhase provideAuthenticationPhase() {
		// Only the configuration is passed, and it is the same per-request instance that every
		// other phase receives.
		return new AuthenticationPhase(configuration);
	}
}
