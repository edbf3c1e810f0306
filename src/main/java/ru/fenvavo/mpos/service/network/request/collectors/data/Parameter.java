/*
 * Carries one named parameter for XML: the name goes in the required "nm" attribute, an optional
 * "position" attribute follows, and the value is the element's text. Setters return this, so calls
 * can be chained.
 */
package ru.fenvavo.mpos.service.network.request.collectors.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class Parameter {

    @Attribute(name = "nm", required = true)
    private String name;

    @Attribute(name = "position", required = false)
    private Integer position;

    /**
     * Because this is not required, an element with no text leaves value null.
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
