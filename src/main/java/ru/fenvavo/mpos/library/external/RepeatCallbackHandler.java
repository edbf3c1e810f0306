/*
 * Single-method callback that receives a repeat count; many handlers here mix it in.
 */
package ru.fenvavo.mpos.library.external;

public interface RepeatCallbackHandler {

    void onRepeat(int repeatCount);
}
