/*
 * Callback contract declaring a single no-argument success method.
 */
package com.renmelio.acquiring.transaction;

public interface ResponseServer {
    void successOfTransaction();
}
