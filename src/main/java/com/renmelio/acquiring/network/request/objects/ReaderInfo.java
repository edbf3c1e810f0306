/*
 * Carries a card reader's type, serial number and key as the optional child elements Type, SN and
 * Key. The root is not strict, so Simple ignores unknown elements on read. The type goes through
 * ReaderTypeConverter instead of plain enum mapping, and Simple applies @Convert only when the
 * serializer is built with an AnnotationStrategy. Each setter returns this for chaining.
 */
package com.renmelio.acquiring.network.request.objects;

import com.renmelio.acquiring.network.common.conversion.ReaderTypeConverter;
import com.renmelio.acquiring.network.common.enums.ReaderType;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(strict = false)
public class ReaderInfo implements Serializable {
    @Element(name = "Type", required = false)
    @Convert(ReaderTypeConverter.class)
    private ReaderType type;
    @Element(name = "SN", required = false)
    private String sn;
    @Element(name = "Key", required = false)
    private String key;

    /**
     * Sets all three fields at once. Any of them may be null, since every element is optional.
     */
    public ReaderInfo(ReaderType type, String sn, String key) {
        this.type = type;
        this.sn = sn;
        this.key = key;
    }

    public ReaderType getType() {
        return type;
    }

    public ReaderInfo setType(ReaderType type) {
        this.type = type;
        return this;
    }

    public String getSn() {
        return sn;
    }

    public ReaderInfo setSn(String sn) {
        this.sn = sn;
        return this;
    }

    public String getKey() {
        return key;
    }

    public ReaderInfo setKey(String key) {
        this.key = key;
        return this;
    }

}
