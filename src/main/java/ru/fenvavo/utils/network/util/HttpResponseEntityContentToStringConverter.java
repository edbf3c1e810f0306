package ru.fenvavo.utils.network.util;

import com.google.common.base.Charsets;
import com.google.common.io.ByteSource;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class expects to make it possible to return a toString representation of input stream. This should be used
 * when it is totally true, that InputStream represents some string value.
 *
 * This class makes it possible to offer input stream of a response to user, providing its easy conversion to string.
 */
public class HttpResponseEntityContentToStringConverter {

    /**
     * The whole stream is read into memory and decoded as UTF-8 whatever charset the response
     * declares.
     */
    public static String convertStreamToString (InputStream is)
            throws IOException {
        try {
            return ByteSource.wrap (ByteStreams.toByteArray (is)).asCharSource (Charsets.UTF_8).read();
        } finally {
            // The stream is always closed, even when reading fails, so callers must not reuse it.
            is.close();
        }
    }
}
