/*
 * Injection provider that wraps the current request's parameters in a new QueryParamMap on each
 * call to get, so each injection point receives its own map.
 */
package net.obnotia.essential.controller.injection;

import javax.inject.Inject;
import javax.inject.Provider;

import net.obnotia.essential.context.Request;
import net.obnotia.essential.core.resolvers.QueryParamMap;

public class QueryParameterProvider implements Provider<QueryParamMap> {
    
    private Request request;
    
    @Inject
    public QueryParameterProvider(final Request request) {
        this.request = request;
    }
    
    @Override
    public QueryParamMap get() {
        return new QueryParamMap(this.request.getParameters());
    }
}
