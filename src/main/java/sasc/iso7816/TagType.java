/*
 * Two kinds of tag, primitive or constructed, as in BER-TLV encoding.
 */
package sasc.iso7816;

public enum TagType {

    PRIMITIVE,
    CONSTRUCTED,

}
