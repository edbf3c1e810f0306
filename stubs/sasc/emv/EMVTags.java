/*
 * Stand-in for the sasc (Java EMV reader) tag table: the tags that EMVUtil compares with, and a
 * plain Tag for any other.
 */
package sasc.emv;

import sasc.iso7816.Tag;

public class EMVTags {

    public static final Tag CARDHOLDER_NAME = new Tag(new byte[]{0x5F, 0x20}, "Cardholder Name");
    public static final Tag APP_EXPIRATION_DATE = new Tag(new byte[]{0x5F, 0x24}, "Application Expiration Date");
    /** Reader-specific tags of the online and batch data: PAN, online KSN, batch KSN. */
    public static final Tag CUSTOM_PAN = new Tag(new byte[]{(byte) 0xC4}, "PAN");
    public static final Tag CUSTOM_KSN_ONLINE_ = new Tag(new byte[]{(byte) 0xC0}, "KSN (online)");
    public static final Tag CUSTOM_KSN_BATCH_DATA = new Tag(new byte[]{(byte) 0xC3}, "KSN (batch data)");

    public static Tag getNotNull(byte[] tagBytes) {
        for (Tag tag : new Tag[]{CARDHOLDER_NAME, APP_EXPIRATION_DATE, CUSTOM_PAN, CUSTOM_KSN_ONLINE_, CUSTOM_KSN_BATCH_DATA}) {
            if (tag.equals(new Tag(tagBytes, null))) {
                return tag;
            }
        }
        return new Tag(tagBytes, "[UNKNOWN TAG]");
    }
}
