package net.obnotia.essential.core.resolvers;

import javax.inject.Inject;

/**
 * Injected with the query-parameter map and uses the DefaultParamResolver lookup rules.
 */
public class DefaultQueryParamResolver extends DefaultParamResolver implements QueryParamResolver {
    
    @Inject
    public DefaultQueryParamResolver(QueryParamMap paramMap) {
        super(paramMap);
    }
}
