/*
 * JAXB binding for a WADL representation element, whose only content is the mediaType attribute,
 * written only when set.
 */
package net.obnotia.essential.controller.documentation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class WadlRepresentation {

    @XmlAttribute(name = "mediaType")
    private String mediaType;

    public String getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
