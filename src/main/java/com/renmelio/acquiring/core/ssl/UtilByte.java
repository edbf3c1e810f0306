/*
 * Static helper that reads a whole input stream into a byte array through Guava's ByteStreams.
 */
package com.renmelio.acquiring.core.ssl;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads certificate files into memory.
 */
public class UtilByte {

    /**
     * Reads the stream to its end; the stream is not closed.
     */
    public static byte[] readToByte(InputStream is) throws IOException {
        return ByteStreams.toByteArray(is);
    }
}
