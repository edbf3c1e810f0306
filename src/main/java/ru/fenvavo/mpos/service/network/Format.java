package ru.fenvavo.mpos.service.network;

/**
 * Supported request/response formats. A request class written for one of them is always sent in
 * that one; the client's format decides for a class written for both.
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
