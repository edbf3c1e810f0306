/*
 * Callback contract with two notifications: one when configuration starts and one when a
 * transaction starts.
 */
package com.renmelio.interfaces.spire.callbacks;

public interface OperationTextable {

    void onStartConfiguration();
    void onStartTransaction();

}
