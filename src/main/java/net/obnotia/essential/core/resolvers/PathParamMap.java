/*
 * ParamMap subtype for path parameters; DefaultPathParamResolver's injected constructor requires
 * this type, and the constructors only forward to ParamMap.
 */
package net.obnotia.essential.core.resolvers;

import java.util.Map;

public class PathParamMap extends ParamMap {
    
    public PathParamMap() {
        super();
    }

    public PathParamMap(int initialCapacity) {
        super(initialCapacity);
    }

    public PathParamMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public PathParamMap(Map<? extends String, ? extends String[]> m) {
        super(m);
    }    
}
