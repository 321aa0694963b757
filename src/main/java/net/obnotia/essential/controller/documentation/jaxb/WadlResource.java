/*
 * JAXB binding for a WADL resource element that nests itself: the resources list holds child
 * resource elements, so a tree of paths marshals as nested elements to any depth.
 */
package net.obnotia.essential.controller.documentation.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One resource path with its params, methods and sub-resources.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WadlResource {

    /**
     * Written as the path attribute as given; nothing here joins a child's path to its parent's.
     */
    @XmlAttribute(name = "path")
    private String path;
    @XmlElement(name = "param")
    private List<WadlParam> params;
    @XmlElement(name = "method")
    private List<WadlMethod> methods;
    /**
     * A null or empty list writes no child elements, which ends the nesting at a leaf resource.
     */
    @XmlElement(name = "resource")
    private List<WadlResource> resources;

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<WadlParam> getParams() {
        return this.params;
    }

    public void setParams(List<WadlParam> params) {
        this.params = params;
    }

    public List<WadlMethod> getMethods() {
        return this.methods;
    }

    public void setMethods(List<WadlMethod> methods) {
        this.methods = methods;
    }

    public List<WadlResource> getResources() {
        return this.resources;
    }

    public void setResources(List<WadlResource> resources) {
        this.resources = resources;
    }
}
