/*
 * JAXB binding for a WADL param element, writing name, style, required and default as attributes,
 * each left out while null.
 */
package net.obnotia.essential.controller.documentation.jaxb;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Two params are equal when all their attributes are, so a set keeps each param once.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WadlParam {

    @XmlAttribute(name = "name")
    private String name;
    @XmlAttribute(name = "style")
    private WadlParamStyle style;
    /**
     * Boxed so that an unset value writes no required attribute at all, where a primitive would
     * always write true or false.
     */
    @XmlAttribute(name = "required")
    private Boolean required;
    @XmlAttribute(name = "default")
    private String defaultValue;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WadlParamStyle getStyle() {
        return this.style;
    }

    public void setStyle(WadlParamStyle style) {
        this.style = style;
    }

    public Boolean getRequired() {
        return this.required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WadlParam)) {
            return false;
        }
        WadlParam param = (WadlParam) other;
        // The enum style is compared with ==, and Objects.equals lets two null fields match; two
        // params named "id" with style TEMPLATE and nothing else set are equal.
        return Objects.equals(name, param.name) && style == param.style && Objects.equals(required, param.required)
                && Objects.equals(defaultValue, param.defaultValue);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, so equal params also have equal hash codes and a
        // hash set keeps one of them.
        return Objects.hash(name, style, required, defaultValue);
    }
}
