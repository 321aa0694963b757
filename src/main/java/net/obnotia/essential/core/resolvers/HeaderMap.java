/*
 * Map from header name to an array of values, built on CaseInsensitiveMap. The four constructors
 * only forward their arguments to the matching superclass constructor.
 */
package net.obnotia.essential.core.resolvers;

import java.util.Map;

import net.obnotia.commons.collections.CaseInsensitiveMap;

public class HeaderMap extends CaseInsensitiveMap<String[]> {
    public HeaderMap() {
        super();
    }

    public HeaderMap(int initialCapacity) {
        super(initialCapacity);
    }

    public HeaderMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public HeaderMap(Map<? extends String, ? extends String[]> m) {
        super(m);
    }
}
