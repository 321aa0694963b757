/*
 * Exposes the running context's initialization parameters as a map from name to value.
 */
package net.obnotia.essential.context;

import java.util.Map;

public interface Context {

    Map<String, String> getInitParameters();

}
