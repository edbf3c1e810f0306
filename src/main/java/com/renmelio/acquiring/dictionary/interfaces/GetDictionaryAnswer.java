/*
 * Single-method callback interface that UtilRequest hands to GetDictionaryHandler; response()
 * takes no arguments.
 */
package com.renmelio.acquiring.dictionary.interfaces;

public interface GetDictionaryAnswer{
    void response();
}
