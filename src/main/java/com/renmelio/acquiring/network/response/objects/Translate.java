/*
 * Maps one XML element: Simple XML stores its optional vl attribute in vl and its text body,
 * through @Text, in content. The fluent setters assign a field and return this for chaining.
 * Equality and hashing combine both fields null-safely, with 31 as multiplier and 0 for null, so
 * two entries match only when both parts are equal or both absent.
 */
package com.renmelio.acquiring.network.response.objects;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class Translate implements Serializable {
    @Attribute(name = "vl",required = false)
    private String vl;
    @Text
    private String content;

    public String getVl() {
        return vl;
    }

    public Translate vl(String vl) {
        this.vl = vl;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Translate content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Translate translate = (Translate) o;

        if (vl != null ? !vl.equals(translate.vl) : translate.vl != null) return false;
        return content != null ? content.equals(translate.content) : translate.content == null;

    }

    @Override
    public int hashCode() {
        int result = vl != null ? vl.hashCode() : 0;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }
}
