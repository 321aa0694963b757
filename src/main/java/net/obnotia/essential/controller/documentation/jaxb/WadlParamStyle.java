/*
 * Maps the two param styles to the WADL attribute values "template" and "query".
 */
package net.obnotia.essential.controller.documentation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ParamStyle")
@XmlEnum
public enum WadlParamStyle {

    @XmlEnumValue("template") TEMPLATE,
    @XmlEnumValue("query") QUERY;
}
