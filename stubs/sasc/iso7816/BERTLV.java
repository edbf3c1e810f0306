/*
 * Stand-in for the sasc (Java EMV reader) BER-TLV value: a tag, its length octets and its value.
 */
package sasc.iso7816;

import java.io.ByteArrayInputStream;

public class BERTLV {

    private final Tag tag;
    private final int length;
    private final byte[] rawLengthOctets;
    private final byte[] valueBytes;

    public BERTLV(Tag tag, int length, byte[] rawLengthOctets, byte[] valueBytes) {
        this.tag = tag;
        this.length = length;
        this.rawLengthOctets = rawLengthOctets;
        this.valueBytes = valueBytes;
    }

    public Tag getTag() {
        return tag;
    }

    public byte[] getValueBytes() {
        return valueBytes;
    }

    public ByteArrayInputStream getValueStream() {
        return new ByteArrayInputStream(valueBytes);
    }
}
