/*
 * Maps one WADL response element for JAXB, which binds its fields directly: the status becomes an
 * attribute and each representation becomes a child element.
 */
package net.obnotia.essential.controller.documentation.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class WadlResponse {

    /**
     * Stays 0 when the attribute is absent, since an int field cannot be null.
     */
    @XmlAttribute(name = "status")
    private int status;
    /**
     * Each child element named representation becomes one entry of this list.
     */
    @XmlElement(name = "representation")
    private List<WadlRepresentation> representations;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<WadlRepresentation> getRepresentations() {
        return this.representations;
    }

    public void setRepresentations(List<WadlRepresentation> representations) {
        this.representations = representations;
    }
}
