/*
 * Defines three device-specific tags, each with a two-character tag number, usable wherever an
 * EmvTag is expected.
 */
package ru.fenvavo.util.spirelib.util.tags;

import ru.fenvavo.utils.emv.taglib.EmvTag;

public enum SpireEmvTag implements EmvTag {

    /**
     * Two-character numbers are padded by SpireEmvTagsToStringConverter, so D7 is sent as 00D7.
     */
    EncryptedTrack2DataAndDukptKeySerialNumber("D7"),
    ClearTrack2DataLength("D8"),
    IssuerScriptResult("D9");

    private final String tagNumber;

    private SpireEmvTag(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    @Override
    public String getTagNumber() {
        return tagNumber;
    }

}
