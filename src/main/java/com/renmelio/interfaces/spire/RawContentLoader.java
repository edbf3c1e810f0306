package com.renmelio.interfaces.spire;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class RawContentLoader {

    private final String fileNameWithoutExtension;
    private final Context context;

    public RawContentLoader(Context context, String fileNameWithExtension) {
        this.context = context;

        // Only the part after the last dot is removed, so "a.b.bin" becomes "a.b"; raw resources
        // are looked up without an extension.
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
            inputStream = this.context.getResources().openRawResource(context.getResources().getIdentifier(this.fileNameWithoutExtension, "raw", context.getPackageName()));
            // available() is used as the full size and a single read fills the buffer. A missing
            // resource id is not caught here.
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    public String createName() {
        return this.fileNameWithoutExtension;
    }

}
