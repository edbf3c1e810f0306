/*
 * Stand-in for the Landi communication library (not on Maven Central) that the Roam RP350x,
 * RP100x and RP170c readers talk through: the common base of its audio-jack managers, with the
 * library version the reader managers log.
 */
package com.landicorp.emv.comm.api;

public abstract class CommunicationManagerBase {

    public static String getLibVersion() {
        return "stand-in 1.0";
    }
}
