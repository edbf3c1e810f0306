package ru.fenvavo.mpos.service.network;

/**
 * Supported request/response formats.
 */
public enum Format {

    /**
     * In this format request serialized into xml and response deserialized from it.
     */
    XML,

    /**
     * In this format request serialized into json and response deserialized from it.
     */
    JSON

}
