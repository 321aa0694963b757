/*
 * JAXB binding for a WADL method element: the verb is written as the name attribute, with an
 * optional request element and one response element per list entry.
 */
package net.obnotia.essential.controller.documentation.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One HTTP method of a resource, named by its verb.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WadlMethod {

    @XmlAttribute(name = "name")
    private String name;
    @XmlElement(name = "request")
    private WadlRequest request;
    /**
     * A null list writes no response elements; the list is kept as set, so later changes to it
     * show in the marshalled output.
     */
    @XmlElement(name = "response")
    private List<WadlResponse> responses;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WadlRequest getRequest() {
        return this.request;
    }

    public void setRequest(WadlRequest request) {
        this.request = request;
    }

    public List<WadlResponse> getResponses() {
        return this.responses;
    }

    public void setResponses(List<WadlResponse> responses) {
        this.responses = responses;
    }
}
