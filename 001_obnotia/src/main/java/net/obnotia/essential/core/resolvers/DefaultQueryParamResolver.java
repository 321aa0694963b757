package net.obnotia.essential.core.resolvers;

import javax.inject.Inject;

/**
 * Injected with a plain ParamMap and uses the DefaultParamResolver lookup rules.
 */
public class DefaultQueryParamResolver extends DefaultParamResolver implements QueryParamResolver {
    
    @Inject
    public DefaultQueryParamResolver(ParamMap paramMap) {
        super(paramMap);
    }
}
