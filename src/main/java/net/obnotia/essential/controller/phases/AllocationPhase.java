package net.obnotia.essential.controller.phases;

import java.lang.reflect.Method;

import javax.inject.Inject;

import net.obnotia.essential.controller.ControllerException;
import net.obnotia.essential.controller.ControllerPhase;
import net.obnotia.essential.controller.ControllerState;
import net.obnotia.essential.controller.managers.ResourceManager;
import net.obnotia.essential.controller.resolvers.MethodResolver;
import net.obnotia.essential.controller.resolvers.UrlResolver;
import net.obnotia.essential.core.constants.HttpStatusCode;
import net.obnotia.reflection.utils.ClassUtils;

/**
 * Finds the resource class and method for the requested path and HTTP method: 404 when no
 * resource serves the path, 405 when it serves no method for the verb.
 */
public class AllocationPhase implements ControllerPhase {

	private ResourceManager resourceManager;
	private MethodResolver methodResolver;
	private UrlResolver urlResolver;

	@Inject
	public AllocationPhase(ResourceManager resourceManager, MethodResolver methodResolver, UrlResolver urlResolver) {
		this.resourceManager = resourceManager;
		this.methodResolver = methodResolver;
		this.urlResolver = urlResolver;
	}

	@Override
	public void run(ControllerState state) throws ControllerException {
		String path = urlResolver.getResourcePart();
		Class<?> resourceClass = resourceManager.getResourceClass(path);
		if (resourceClass == null) {
			throw new ControllerException("No resource found for path " + path, HttpStatusCode.NotFound);
		}
		String httpMethod = methodResolver.getHttpMethod();
		Method resourceMethod = resourceManager.getResourceMethod(path, httpMethod);
		if (resourceMethod == null) {
			throw new ControllerException("The resource " + path + " has no method for " + httpMethod, HttpStatusCode.MethodNotAllowed);
		}
		// An interface method, such as one of a binding, is replaced by the resource class's own
		// implementation, so its parameters have the real types.
		if (resourceMethod.getDeclaringClass().isInterface()) {
			resourceMethod = ClassUtils.getFirstImplementation(resourceClass, resourceMethod);
		}
		state.setResourceClass(resourceClass);
		state.setResourceMethod(resourceMethod);
	}
}
