/*
 * JAXB enumeration of the HTTP verbs a WADL method may name; the XML value is the constant's name.
 */
package net.obnotia.essential.controller.documentation.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HTTPMethods")
@XmlEnum
public enum WadlHTTPMethods {
    
    GET, POST, PUT, HEAD, DELETE;
    
    public String value() {
        return name();
    }
    
    /**
     * Throws IllegalArgumentException for any other string, including lower-case "get".
     */
    public static WadlHTTPMethods fromValue(String v) {
        return valueOf(v);
    }
}
