/*
 * Reads a whole raw Android resource, named by a file name whose extension is dropped, into a byte
 * array.
 */
package com.renmelio.interfaces.spire;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class RawContentLoader {

    private final String fileNameWithoutExtension;
    private final Context context;

    public RawContentLoader(Context context, String fileNameWithExtension) {
        this.context = context;

        // Only the text after the last dot is removed, so "fw.v2.bin" becomes "fw.v2", and a name
        // without a dot is kept as is.
        if (fileNameWithExtension.contains(".")) {
            this.fileNameWithoutExtension = fileNameWithExtension.substring(0, fileNameWithExtension.lastIndexOf("."));
        } else {
            this.fileNameWithoutExtension = fileNameWithExtension;
        }
    }

    public byte[] loadContent() {
        InputStream inputStream = null;
        byte[] buffer = null;
        try {
            // The raw resource is found by its name in the app's own package.
            inputStream = this.context.getResources().openRawResource(context.getResources().getIdentifier(this.fileNameWithoutExtension, "raw", context.getPackageName()));
            // available() is used as the full size and the buffer is read until full. A missing
            // resource id is not caught here.
            buffer = new byte[inputStream.available()];
            int offset = 0;
            int count;
            // The loop stops when the buffer is full or when read reports no more bytes, so a
            // short stream leaves trailing zeros.
            while (offset < buffer.length && (count = inputStream.read(buffer, offset, buffer.length - offset)) > 0) {
                offset += count;
            }
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    /**
     * Returns the extension-free name that is used for the resource lookup.
     */
    public String createName() {
        return this.fileNameWithoutExtension;
    }

}
