package ru.fenvavo.utils.network.util;

/**
 * Interface, which aggregates some HTTP specific Headers constants
 */
public interface RequestWrapper {

    /**
     * Http Header Content-Type abbreviation
     */
    String HEADER_CONTENT_TYPE = "Content-Type";

    /**
     * Http Compression Header Accept-Encoding abbreviation
     */
    String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
}
