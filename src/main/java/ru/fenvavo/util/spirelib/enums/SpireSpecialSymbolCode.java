package ru.fenvavo.util.spirelib.enums;

/**
 * Control bytes used in message framing. Each fits in one byte and is compared against characters
 * in the received text through getCharCode.
 */
public enum SpireSpecialSymbolCode {
    /* Start of Text */
    STX(0x02),
    /* End of Text */
    ETX(0x03),
    /* Transmission is finished */
    EOT(0x04),
    /* Enquiry */
    ENQ(0x05),
    /* Acknowledgement of receipt of a message or a block */
    ACK(0x06),
    /* Negative acknowledgement of an incorrect message or a failed block */
    NAK(0x15),
    /* Delimiter */
    FS(0x1C),
    /* Delimiter */
    US(0x1F);

    /**
     * A character class that matches either delimiter, used to split message fields.
     */
    public static final String DELIMITERS_REGEXP = "[" + (char) US.getCharCode() + (char) FS.getCharCode() + "]";
    public static final String END_OF_TEXT_REGEXP = "[" + (char) ETX.getCharCode() + "]";

    private final byte code;

    public byte getCode() {
        return code;
    }

    public char getCharCode() {
        return (char) code;
    }

    SpireSpecialSymbolCode(final int code) {
        // The value is narrowed to a byte, so every constant must stay at or below 0x7F to keep
        // its char value unchanged.
        this.code = (byte) code;
    }
}
