/*
 * Static helpers for building maps and keys. One pairs two equal-length arrays into a map of
 * one-element value arrays. The other joins class names into a pipe-delimited key.
 */
package net.obnotia.commons.collections;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionsUtils {
    public static Map<String, String[]> buildMapFromArrays(String[] keys, String[] values) {
        if(keys.length != values.length) {
            throw new RuntimeException("Key array and value array are of different size");
        }
        
        Map<String, String[]> map = new HashMap<String, String[]>();
        for(int i = 0; i < keys.length; i++) {
            // When keys repeat, the later value replaces the earlier one, so the map can hold
            // fewer entries than the arrays.
            map.put(keys[i], new String[] {values[i]});
        }
        
        return map;
    }
    
    public static String buildKeyFromClassList(List<Class<?>> classList) {
        if(classList.isEmpty()) {
            throw new RuntimeException("Class list must not be empty");
        }
        
        StringBuilder builder = new StringBuilder();
        // The leading pipe bounds every name on both sides, so [String, Integer] gives
        // "|java.lang.String|java.lang.Integer|".
        builder.append("|");
        for(Class<?> clazz : classList) {
            builder.append(clazz.getName());
            builder.append("|");
        }
        
        return builder.toString();
    }
}
