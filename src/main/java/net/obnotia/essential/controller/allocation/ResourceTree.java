/*
 * Scans a package for resource classes and registers each method that ControllerReflUtils reports
 * an HTTP method for into a ResourceNode tree, keyed by class path plus method path. One tree per
 * package name is cached in a shared static map, so repeated getInstance calls reuse the scan.
 * Lookups normalize and split a path, hand the segments to the root, and then reverse or sort the
 * lists they get back.
 */
package net.obnotia.essential.controller.allocation;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.obnotia.essential.controller.utils.ControllerReflUtils;
import net.obnotia.essential.core.utils.UriUtils;
import net.obnotia.reflection.managers.ClassManager;
import net.obnotia.reflection.utils.PackageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceTree {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResourceTree.class);

    /**
     * Orders nodes by plain String comparison of their full paths.
     */
    private static final ResourceNodeComparator RESOURCE_NODE_COMPARATOR = new ResourceNodeComparator();

    private static class ResourceNodeComparator implements Comparator<ResourceNode> {

        public int compare(ResourceNode o1, ResourceNode o2) {
            return o1.getPath().compareTo(o2.getPath());
        }

    }

    private static ConcurrentMap<String, ResourceTree> instances = new ConcurrentHashMap<>();

    public static ResourceTree getInstance(String packageName) {

        // The check and putIfAbsent are separate steps, so two threads may both scan the package.
        // putIfAbsent keeps the first tree stored, and get returns that tree to every caller.
        if (!instances.containsKey(packageName)) {
            LOGGER.info("[Resource tree initialization] {} ", packageName);
            instances.putIfAbsent(packageName, new ResourceTree(packageName));
        }

        return instances.get(packageName);
    }

    private ResourceNode root;

    public ResourceTree(String packageName) {

        // The root is level 0, and segment 0 of every registered or looked-up path is given to it
        // without comparison, so each node's level equals its segment index.
        root = new ResourceNode(new String[] {"/"}, 0);

        List<Class<?>> resourceClasses = PackageUtils.findClasses(packageName);

        for (Class<?> resourceClass: resourceClasses) {

            // Abstract classes and classes without a class-level path are skipped. Methods come
            // from the whole class hierarchy, so inherited ones count too.
            if (Modifier.isAbstract(resourceClass.getModifiers())) continue;

            String pathForClass = ControllerReflUtils.getPathFromClass(resourceClass);
            if (pathForClass == null) continue;

            for (Method resourceMethod : ClassManager.getInstance(resourceClass).getCompleteClassHierarchyMethods()) {

                String httpMethod = ControllerReflUtils.getHttpMethod(resourceMethod);
                if (httpMethod == null) continue;

                addResourceMethod(resourceClass, resourceMethod);
            }
        }
    }

    public ResourceNode findResourceNode(String path) {
        path = UriUtils.standardPath(path);
        String[] pathParts = UriUtils.splitPath(path);
        return root.findResourceNode(pathParts);
    }

    public List<ResourceNode> findResourceNodesAlongPath(String path) {
        path = UriUtils.standardPath(path);
        String[] pathParts = UriUtils.splitPath(path);
        List<ResourceNode> resourceNodes = root.findResourceNodesAlongPath(pathParts);
        // Reversed so the list runs from the root down to the deepest node matched.
        Collections.reverse(resourceNodes);
        return resourceNodes;
    }

    public List<ResourceNode> findResourceNodesInPathSkippingRoot(String path) {

        path = UriUtils.standardPath(path);
        String[] pathParts = UriUtils.splitPath(path);

        ResourceNode baseNode = root.findResourceNode(pathParts);
        // Null means the base path does not resolve. An empty list means it resolved but has
        // nothing beneath it.
        if (baseNode == null) return null;

        List<ResourceNode> resourceNodes = baseNode.findAllSubNodesSkippingRoot();
        // Sorting by full path makes the order independent of HashMap iteration.
        Collections.sort(resourceNodes, RESOURCE_NODE_COMPARATOR);
        return resourceNodes;
    }

    private void addResourceMethod(Class<?> resourceClass, Method resourceMethod) {

        String path = ControllerReflUtils.getPathFromClass(resourceClass);
        String pathForMethod = ControllerReflUtils.getPathFromMethod(resourceMethod);

        // The method path is appended straight onto the class path with no separator added. For
        // example, "/users" plus "/{id}" gives "/users/{id}", and a method without its own path
        // registers at the class path.
        if (pathForMethod != null) {
            path += pathForMethod;
        }

        String[] pathParts = UriUtils.splitPath(path);
        // Registration starts at the root at level 0 and creates any missing nodes down to the
        // last segment.
        root.addResourceMethod(pathParts, 0, resourceClass, resourceMethod);
    }

}
