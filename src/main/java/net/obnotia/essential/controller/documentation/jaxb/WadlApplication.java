/*
 * JAXB root element "application" of a WADL document. Field access means the private fields, not
 * the getters, are bound: the resource list is wrapped in a "resources" element with each entry
 * written as "resource".
 */
package net.obnotia.essential.controller.documentation.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "application")
public class WadlApplication {
    
    @XmlElementWrapper(name = "resources")
    @XmlElement(name = "resource")
    private List<WadlResource> resources;
    /**
     * DocumentationManager never sets this, so it stays null and no doc element is written.
     */
    @XmlElement(name = "doc")
    private WadlDoc doc;
    
    public List<WadlResource> getResources() {
        return this.resources;
    }
    
    public void setResources(List<WadlResource> resources) {
        this.resources = resources;
    }
    
    public WadlDoc getDoc() {
        return this.doc;
    }
    
    public void setDoc(WadlDoc doc) {
        this.doc = doc;
    }
}
