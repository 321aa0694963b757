/*
 * Answers a request with a WADL description of the resource part of the URL, built from the
 * controller configuration. The description becomes the state's result with status OK, and the
 * next phase renders it.
 */
package net.obnotia.essential.controller.phases;

import javax.inject.Inject;

import net.obnotia.essential.controller.ControllerConfiguration;
import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.ControllerPhase;
import net.obnotia.essential.controller.ControllerState;
import net.obnotia.essential.controller.documentation.jaxb.WadlApplication;
import net.obnotia.essential.controller.managers.DocumentationManager;
import net.obnotia.essential.controller.resolvers.UrlResolver;
import net.obnotia.essential.core.constants.HttpStatusCode;

public class DocumentationPhase implements ControllerPhase {

	private ControllerConfiguration configuration;
	private DocumentationManager documentationManager;
	private UrlResolver urlResolver;
	
	@Inject
	public DocumentationPhase(ControllerConfiguration configuration, DocumentationManager documentationManager, UrlResolver urlResolver) {
		this.configuration = configuration;
		this.documentationManager = documentationManager;
		this.urlResolver = urlResolver;
	}
	
	@Override
	public void run(ControllerState state) throws ControllerException {
		// The result is a WadlApplication object, not text; ProductionPhase turns it into the
		// body, and if it were null only headers with a zero length would be sent.
		WadlApplication application = documentationManager.getDocumentation(urlResolver.getResourcePart(), configuration);
		state.setStatus(HttpStatusCode.OK);
		state.setResult(application);
	}
}
