/*
 * Stores every value under its key folded to lower case with the English locale, so any casing of
 * a key reaches one entry. put, putAll, get, containsKey and remove each pass their key through
 * toKey before handing on to HashMap.
 */
package net.obnotia.commons.collections;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Map with String keys that are compared without regard to case: every key is stored lowercased,
 * so "Content-Type" and "content-type" name the same entry.
 */
public class CaseInsensitiveMap<V> extends HashMap<String, V> {

    public CaseInsensitiveMap() {
        super();
    }

    public CaseInsensitiveMap(int initialCapacity) {
        super(initialCapacity);
    }

    public CaseInsensitiveMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    /**
     * Goes through putAll rather than the HashMap copy constructor so the keys of m are folded
     * too; "A" and "a" in m collapse to one entry, and the later one in iteration order wins.
     */
    public CaseInsensitiveMap(Map<? extends String, ? extends V> m) {
        super();
        putAll(m);
    }

    @Override
    public V put(String key, V value) {
        return super.put(toKey(key), value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> m) {
        for (Map.Entry<? extends String, ? extends V> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public V get(Object key) {
        return super.get(toKey(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(toKey(key));
    }

    @Override
    public V remove(Object key) {
        return super.remove(toKey(key));
    }

    /**
     * A null key stays null, which HashMap accepts; any other key goes through toString, and
     * Locale.ENGLISH keeps "I" folding to "i" whatever the default locale.
     */
    private static String toKey(Object key) {
        return key == null ? null : key.toString().toLowerCase(Locale.ENGLISH);
    }
}
