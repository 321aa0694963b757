/*
 * Injection provider for the current request's path parameters. get asks the URL resolver for the
 * resource part of the URL and has the resource manager extract path parameters from it. The
 * result is wrapped in a new PathParamMap on every call.
 */
package net.obnotia.essential.controller.injection;

import javax.inject.Inject;
import javax.inject.Provider;

import net.obnotia.essential.controller.managers.ResourceManager;
import net.obnotia.essential.controller.resolvers.UrlResolver;
import net.obnotia.essential.core.resolvers.PathParamMap;

public class PathParameterProvider implements Provider<PathParamMap> {
    
    private UrlResolver urlResolver;
    private ResourceManager resourceManager;
    
    @Inject
    public PathParameterProvider(final UrlResolver urlResolver, final ResourceManager resourceManager) {
        this.urlResolver = urlResolver;
        this.resourceManager = resourceManager;
    }
    
    @Override
    public PathParamMap get() {
        return new PathParamMap(this.resourceManager.getPathParameters(this.urlResolver.getResourcePart()));
    }
}
