/*
 * Plain constants naming card reading modes, plus UNKNOWN, with no codes attached.
 */
package ru.fenvavo.util.spirelib.enums;

public enum SpireCardInteractionType {
    UNKNOWN,
    MAGNETIC,
    ICC,
    CONTACTLESS
}
