/*
 * ParamMap subtype for query parameters; DefaultQueryParamResolver's injected constructor requires
 * this type, and the constructors only forward to ParamMap.
 */
package net.obnotia.essential.core.resolvers;

import java.util.Map;

public class QueryParamMap extends ParamMap {
    
    public QueryParamMap() {
        super();
    }

    public QueryParamMap(int initialCapacity) {
        super(initialCapacity);
    }

    public QueryParamMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public QueryParamMap(Map<? extends String, ? extends String[]> m) {
        super(m);
    }    
}
