/*
 * Single-method callback interface that UtilRequest hands to GetBaseDictionaryHandler; response()
 * takes no arguments.
 */
package com.renmelio.acquiring.dictionary.interfaces;

public interface GetBaseDictionaryAnswer {
    void response();
}
