/*
 * Adapts a ServletContext to Context. The first call copies the init parameters into a map, and
 * later calls return that same map.
 */
package net.obnotia.essential.context.servlet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.ServletContext;

import net.obnotia.essential.context.Context;

public class ServletWebContext implements Context {

    private ServletContext context;
    private Map<String, String> initParameters;

    @Inject
    public ServletWebContext(ServletContext context) {
        this.context = context;
    }

    public Map<String, String> getInitParameters() {

        if (initParameters != null) {
            return initParameters;
        }

        // The map is filled once from the servlet's parameter names. Init parameters that change
        // on the ServletContext after the first call do not show up in it.
        initParameters = new HashMap<>();
        for (String paramName : Collections.list(context.getInitParameterNames())) {
            initParameters.put(paramName, context.getInitParameter(paramName));
        }

        return initParameters;
    }

}
