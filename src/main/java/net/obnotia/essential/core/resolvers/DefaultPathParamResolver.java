/*
 * Parameter resolver bound to the path-parameter map; it reuses all of DefaultParamResolver's
 * lookup, default and conversion rules.
 */
package net.obnotia.essential.core.resolvers;

import javax.inject.Inject;

public class DefaultPathParamResolver extends DefaultParamResolver implements PathParamResolver {
    
    @Inject
    public DefaultPathParamResolver(PathParamMap paramMap) {
        super(paramMap);
    }
}
