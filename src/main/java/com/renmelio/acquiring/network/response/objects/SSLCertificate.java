/*
 * Maps one XML element: its optional alias attribute goes into alias, and its whole text body,
 * captured by @Text, goes into content as a single string. Fluent setters return this for
 * chaining, and equals and hashCode combine both fields null-safely. Unlike the neighbouring
 * response objects, it does not implement Serializable.
 */
package com.renmelio.acquiring.network.response.objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class SSLCertificate {
    @Attribute(name = "alias", required = false)
    private String alias;
    @Text
    private String content;

    public String getAlias() {
        return alias;
    }

    public SSLCertificate alias(String alias) {
        this.alias = alias;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SSLCertificate content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SSLCertificate that = (SSLCertificate) o;

        if (alias != null ? !alias.equals(that.alias) : that.alias != null) return false;
        return content != null ? content.equals(that.content) : that.content == null;

    }

    @Override
    public int hashCode() {
        int result = alias != null ? alias.hashCode() : 0;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }
}
