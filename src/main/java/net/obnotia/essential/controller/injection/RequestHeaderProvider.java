/*
 * Injection provider that wraps the current request's headers in a new HeaderMap on each call to
 * get.
 */
package net.obnotia.essential.controller.injection;

import javax.inject.Inject;
import javax.inject.Provider;

import net.obnotia.essential.context.Request;
import net.obnotia.essential.core.resolvers.HeaderMap;

public class RequestHeaderProvider implements Provider<HeaderMap> {
    
    private Request request;
    
    @Inject
    public RequestHeaderProvider(final Request request) {
        this.request = request;
    }
    
    @Override
    public HeaderMap get() {
        return new HeaderMap(this.request.getHeaders());
    }
}
