/*
 * Holds a fixed, insertion-ordered set of three tags: application label, encrypted track 2 with
 * key serial number, and clear track 2 length. getTags returns it for building requests and for
 * parsing replies.
 */
package ru.fenvavo.util.spirelib.util.tags;

import java.util.LinkedHashSet;

import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.EmvTag;

public class AfterReceiveTransactionAndApplicationDataTags {

    /**
     * Order matters because SpireEmvTagsPackager pairs the n-th reply field with the n-th tag of
     * the set.
     */
    private static final LinkedHashSet<EmvTag> tagsToGetAfterReceiveTransactionAndApplicationData = new LinkedHashSet<EmvTag>();

    static {
        tagsToGetAfterReceiveTransactionAndApplicationData.add(BaseEmvTag.ApplicationLabel);
        tagsToGetAfterReceiveTransactionAndApplicationData.add(SpireEmvTag.EncryptedTrack2DataAndDukptKeySerialNumber);
        tagsToGetAfterReceiveTransactionAndApplicationData.add(SpireEmvTag.ClearTrack2DataLength);
    }

    /**
     * Returns the shared set itself, so any change a caller makes is seen by every later caller.
     */
    public static LinkedHashSet<EmvTag> getTags() {
        return tagsToGetAfterReceiveTransactionAndApplicationData;
    }

}
