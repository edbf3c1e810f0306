/*
 * Models one named parameter as an XML element. The required nm attribute gives the name, the
 * optional position attribute gives the order, and the element's text holds the value. Each setter
 * returns this for chaining.
 */
package com.renmelio.acquiring.network.request.objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class Parameter {
    @Attribute(name = "nm", required = true)
    private String name;
    /**
     * Left null when the position attribute is absent, so callers must handle a missing position.
     */
    @Attribute(name = "position", required = false)
    private Integer position;
    /**
     * Optional, so a parameter may carry a name with no value.
     */
    @Text(required = false)
    private String value;

    public String getName() {
        return name;
    }

    public Integer getPosition() {
        return position;
    }

    public String getValue() {
        return value;
    }

    public Parameter setName(String name) {
        this.name = name;
        return this;
    }

    public Parameter setPosition(Integer position) {
        this.position = position;
        return this;
    }

    public Parameter setValue(String value) {
        this.value = value;
        return this;
    }
}
