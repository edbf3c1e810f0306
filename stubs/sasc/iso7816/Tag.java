/*
 * Stand-in for the sasc (Java EMV reader) tag: a tag is its bytes; two tags with the same
 * bytes are equal.
 */
package sasc.iso7816;

import java.util.Arrays;

public class Tag {

    private final byte[] tagBytes;
    private final String name;

    public Tag(byte[] tagBytes, String name) {
        this.tagBytes = tagBytes.clone();
        this.name = name;
    }

    public byte[] getTagBytes() {
        return tagBytes.clone();
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && Arrays.equals(tagBytes, ((Tag) o).tagBytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(tagBytes);
    }

    @Override
    public String toString() {
        return name;
    }
}
