/*
 * Receives notice of a request retry and how many tries are left.
 */
package ru.fenvavo.mpos.service.network.response;

public interface RepeatInternalHandler {

    void onRepeat(int triesLeft);

}
