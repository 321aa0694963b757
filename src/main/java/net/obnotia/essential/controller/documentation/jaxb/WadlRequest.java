/*
 * JAXB binding for a WADL request element: one param element per entry of params and one
 * representation element per entry of representations. A null list writes no element of that kind.
 */
package net.obnotia.essential.controller.documentation.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class WadlRequest {

    @XmlElement(name = "param")
    private List<WadlParam> params;
    @XmlElement(name = "representation")
    private List<WadlRepresentation> representations;

    public List<WadlParam> getParams() {
        return this.params;
    }

    public void setParams(List<WadlParam> params) {
        this.params = params;
    }

    public List<WadlRepresentation> getRepresentations() {
        return this.representations;
    }

    public void setRepresentations(List<WadlRepresentation> representations) {
        this.representations = representations;
    }
}
