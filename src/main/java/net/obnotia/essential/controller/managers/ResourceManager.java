package net.obnotia.essential.controller.managers;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.obnotia.essential.controller.allocation.ResourceNode;
import net.obnotia.essential.controller.allocation.ResourceTree;
import net.obnotia.essential.controller.utils.ControllerReflUtils;
import net.obnotia.essential.controller.utils.ControllerRegExUtils;
import net.obnotia.essential.core.utils.UriUtils;

/**
 * Answers which resource class and method serve a path, and which path parameters it holds, from
 * the resource tree.
 */
public class ResourceManager {

    private ResourceTree resourceTree;

    @Inject
    public ResourceManager(final ResourceTree resourceTree) {
        this.resourceTree = resourceTree;
    }

    /**
     * Null when no node matches the path, or when the node holds no resource class.
     */
    public Class<?> getResourceClass(final String path) {
        ResourceNode resourceNode = this.resourceTree.findResourceNode(path);
        return resourceNode == null ? null : resourceNode.getResourceClass();
    }

    /**
     * The first method at the path that serves the HTTP method; null when there is none.
     */
    public Method getResourceMethod(final String path, final String httpMethod) {
        ResourceNode resourceNode = this.resourceTree.findResourceNode(path);
        if (resourceNode != null) {
            for (Method resourceMethod : resourceNode.getResourceMethods()) {
                if (httpMethod.equals(ControllerReflUtils.getHttpMethod(resourceMethod))) {
                    return resourceMethod;
                }
            }
        }
        return null;
    }

    /**
     * The values of the path's template segments, keyed by their names in curly brackets: for
     * "/product/{id}" and "/product/5", "{id}" gives {"5"}. A segment "a;b" gives two values.
     */
    public Map<String, String[]> getPathParameters(final String path) {
        Map<String, String[]> pathParameters = new HashMap<String, String[]>();
        String[] pathParts = UriUtils.splitPath(UriUtils.standardPath(path));
        for (ResourceNode resourceNode : this.resourceTree.findResourceNodesAlongPath(path)) {
            String pathPart = resourceNode.getPathPart();
            if (ControllerRegExUtils.FIND_ENCLOSED_BY_CURLY_BRACKETS.matcher(pathPart).matches()) {
                pathParameters.put(ControllerRegExUtils.getParamNameFromPathPart(pathPart),
                    ControllerRegExUtils.getValuesFromPathPart(pathParts[resourceNode.getLevel()]));
            }
        }
        return pathParameters;
    }
}
