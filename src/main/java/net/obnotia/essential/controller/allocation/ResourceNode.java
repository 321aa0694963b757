/*
 * Builds a tree of URL path segments that maps each registered path to a resource class and its
 * methods, with one node per segment level. Registration walks down by exact segment text and
 * creates nodes as needed. Lookup walks down by matching request segments, trying literal children
 * before regex children built from path templates. Helpers return the node for a path, the nodes
 * along it, or every node beneath one.
 */
package net.obnotia.essential.controller.allocation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.obnotia.essential.controller.utils.ControllerRegExUtils;
import net.obnotia.essential.core.utils.UriUtils;

public class ResourceNode {

    private String path;
    private String pathPart;

    private Pattern pattern = null;
    private int level;

    /**
     * Children whose derived regex is identical to their segment text, keyed by that text so an
     * exact segment is found directly.
     */
    private Map<String, ResourceNode> trivialPatternSubNodes = new HashMap<String, ResourceNode>();
    /**
     * Children with a real pattern, checked in insertion order; the first one whose regex matches
     * the whole segment wins.
     */
    private List<ResourceNode> nonTrivialPatternSubNodes = new LinkedList<ResourceNode>();

    private Class<?> resourceClass = null;
    private List<Method> resourceMethods = new ArrayList<Method>(4);


    /**
     * Level is the index of this node's segment in pathParts, so pathParts needs at least level+1
     * entries. The path joins parts 0 through level.
     */
    public ResourceNode(String[] pathParts, int level) {

        this.level = level;
        this.path = getPathFromPathParts(pathParts);
        this.pathPart = pathParts[level];

        String regEx = ControllerRegExUtils.getRegExFromPathPart(pathPart);
        pattern = Pattern.compile(regEx);
    }

    public int getLevel() {
        return level;
    }

    public String getPath() {
        return path;
    }

    public String getPathPart() {
        return pathPart;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public Class<?> getResourceClass() {
        return resourceClass;
    }

    public List<Method> getResourceMethods() {
        return resourceMethods;
    }

    public void addResourceMethod(String[] pathParts, int level, Class<?> resourceClass, Method resourceMethod) {

        // At the last segment this node takes the method. A later registration on the same path
        // replaces the class but appends its method, so methods from several classes on one path
        // end up under the class registered last.
        if (level == (pathParts.length - 1)) {
            this.resourceClass = resourceClass;
            resourceMethods.add(resourceMethod);
        } else {
            int nextLevel = level + 1;
            // Registration matches children by raw template text, not by regex. Repeating the same
            // template reuses one node, while two different templates that would match the same
            // request text get separate nodes.
            ResourceNode nextNode = findSubNodeFromVirtualPathPart(pathParts[nextLevel]);
            if (nextNode == null) {
                nextNode = new ResourceNode(pathParts, nextLevel);
                // A segment counts as trivial only when the regex derived from it is identical to
                // the segment text. Only trivial segments go into the keyed map.
                if (nextNode.getPattern().pattern().equals(nextNode.getPathPart())) {
                    trivialPatternSubNodes.put(nextNode.getPathPart(), nextNode);
                } else {
                    nonTrivialPatternSubNodes.add(nextNode);
                }
            }
            nextNode.addResourceMethod(pathParts, nextLevel, resourceClass, resourceMethod);
        }
    }

    private ResourceNode findSubNodeFromVirtualPathPart(String pathPart) {

        ResourceNode simpleNode = trivialPatternSubNodes.get(pathPart);
        if (simpleNode != null) return simpleNode;

        for (ResourceNode patternNode: nonTrivialPatternSubNodes) {
            if (patternNode.getPathPart().equals(pathPart)) return patternNode;
        }

        return null;
    }

    public ResourceNode findResourceNode(String[] pathParts) {

        // Segment 0 belongs to the root without any comparison. Recursion stops when this node's
        // level equals the last index, so a one-part path returns the root itself.
        if (level == (pathParts.length - 1)) {
            return this;
        } else {
            int nextLevel = level + 1;
            // One child is followed per level with no backtracking. If the chosen pattern child
            // leads to a dead end, the other pattern children that also match are not tried, and
            // the result is null.
            ResourceNode nextNode = findSubNode(pathParts[nextLevel]);
            if (nextNode == null) {
                return null;
            }
            return nextNode.findResourceNode(pathParts);
        }
    }

    public List<ResourceNode> findResourceNodesAlongPath(String[] pathParts) {

        List<ResourceNode> resourceNodes;

        if (level == (pathParts.length - 1)) {
            // The list is created at the deepest node reached, and each level appends itself on
            // the way back up, so it runs deepest first. A dead end still returns the nodes
            // matched so far. For example, /a/b with only /a registered gives [a, root].
            resourceNodes = new ArrayList<ResourceNode>(level);
        } else {
            int nextLevel = level + 1;
            ResourceNode nextNode = findSubNode(pathParts[nextLevel]);
            if (nextNode == null) {
                resourceNodes = new ArrayList<ResourceNode>(level);
            } else {
                resourceNodes = nextNode.findResourceNodesAlongPath(pathParts);
            }
        }

        resourceNodes.add(this);
        return resourceNodes;
    }

    public List<ResourceNode> findAllSubNodes() {
        return findAllSubNodes(false);
    }

    public List<ResourceNode> findAllSubNodesSkippingRoot() {
        return findAllSubNodes(true);
    }

    /**
     * The walk is depth-first with each parent before its children. Literal children come out in
     * HashMap order, so the result has no fixed order until ResourceTree sorts it.
     */
    private List<ResourceNode> findAllSubNodes(boolean skip) {

        List<ResourceNode> resourceNodes = new LinkedList<ResourceNode>();
        if (!skip) resourceNodes.add(this);

        for (String key: trivialPatternSubNodes.keySet()) {
            ResourceNode subNode = trivialPatternSubNodes.get(key);
            resourceNodes.addAll(subNode.findAllSubNodes(false));
        }

        for (ResourceNode subNode: nonTrivialPatternSubNodes) {
            resourceNodes.addAll(subNode.findAllSubNodes(false));
        }

        return resourceNodes;
    }

    private ResourceNode findSubNode(String pathPart) {

        // The exact key match is tried first, so a literal segment beats any template that would
        // also match it.
        ResourceNode simpleNode = trivialPatternSubNodes.get(pathPart);
        if (simpleNode != null) return simpleNode;

        for (ResourceNode patternNode: nonTrivialPatternSubNodes) {
            if (patternNode.getPattern().matcher(pathPart).matches()) return patternNode;
        }

        return null;
    }

    private String getPathFromPathParts(String[] pathParts) {

        String path = "";

        // Each part is prefixed with "/". For example, parts {"/", "users"} at level 1 join to
        // "///users" before UriUtils.slimUri.
        for (int i = 0; i <= level; i++) {
            path += "/" + pathParts[i];
        }

        return UriUtils.slimUri(path);
    }

}
