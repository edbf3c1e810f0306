// Stand-in for the Roam reader SDK (not on Maven Central): language of the reader's prompts.
package com.valnetia.roamreaderunifiedapi.constants;

public enum LanguageCode {
    ENGLISH("en");

    private final String iso639;

    LanguageCode(String iso639) {
        this.iso639 = iso639;
    }

    /** The two ISO 639 letters as hex of their ASCII codes, e.g. "656E". */
    public String getISO689CodeInHex() {
        StringBuilder hex = new StringBuilder();
        for (char c : iso639.toCharArray()) {
            hex.append(String.format("%02X", (int) c));
        }
        return hex.toString();
    }
}
