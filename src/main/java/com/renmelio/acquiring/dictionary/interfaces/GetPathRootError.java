/*
 * Single-method interface whose implementers supply a String through getNamePathError().
 */
package com.renmelio.acquiring.dictionary.interfaces;

public interface GetPathRootError {
    String getNamePathError();
}
