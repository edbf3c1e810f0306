/*
 * Enumerates the ways the app distinguishes an interaction with a card, including separate chip
 * and track-data contactless kinds.
 */
package com.renmelio.acquiring.enums;

/**
 * Тип взаимодействия с картой.
 */
public enum CardInteractionType {
    UNKNOWN,

    SWIPED,

    ICC,

    CONTACTLESS,

    /**
     * Контактлесс с чипом.
     */
    EMV_CONTACTLESS,

    /**
     * Контактлесс без чипа с трек-даныыми
     */
    TRACK_DATA_CONTACTLESS;
}
