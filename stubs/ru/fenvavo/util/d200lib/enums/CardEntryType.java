// Stand-in for the maker's absent D200 terminal library (not on Maven Central): how the terminal
// read the card.
package ru.fenvavo.util.d200lib.enums;

public enum CardEntryType {
    MAGNETIC_STRIPE, FALLBACK, CHIP, CONTACTLESS_MS, CONTACTLESS_EMV
}
