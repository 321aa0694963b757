/*
 * HashMap from parameter name to an array of values. Subclasses give path and query parameters
 * distinct types for injection.
 */
package net.obnotia.essential.core.resolvers;

import java.util.HashMap;
import java.util.Map;

public class ParamMap extends HashMap<String, String[]> {
    
    public ParamMap() {
        super();
    }

    public ParamMap(int initialCapacity) {
        super(initialCapacity);
    }

    public ParamMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public ParamMap(Map<? extends String, ? extends String[]> m) {
        super(m);
    }    
}
