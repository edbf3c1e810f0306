/*
 * CardReader starts with CONTACT as its readerTypeContact.
 */
package ru.fenvavo.cardreaderlib.enums;

/**
 * Режим считывания ридера: контактный или бесконтактный
 */
public enum ReaderTypeContact {
    CONTACT,
    CONTACT_LESS
}
