package net.obnotia.essential.controller.documentation.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The doc element of the WADL document; nothing fills it yet.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WadlDoc {
}
