/*
 * Stand-in for the Parse SDK's ParseObject: its values are saved under the app's files directory,
 * in parse/<class name>/<time>/, one file a key (a ParseFile as its bytes, others as text).
 */
package com.parse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParseObject {

    private final String className;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public ParseObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void saveInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ParseException error = null;
                try {
                    save();
                } catch (IOException | RuntimeException e) {
                    error = new ParseException("save failed", e);
                }
                if (callback != null) {
                    callback.done(error);
                }
            }
        }, "ParseObject.save").start();
    }

    private void save() throws IOException {
        if (Parse.getContext() == null) {
            throw new IllegalStateException("Parse.initialize was not called");
        }
        File dir = new File(Parse.getContext().getFilesDir(), "parse/" + className + "/" + System.currentTimeMillis());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            byte[] bytes = value instanceof ParseFile ? ((ParseFile) value).data
                    : String.valueOf(value).getBytes(StandardCharsets.UTF_8);
            try (FileOutputStream out = new FileOutputStream(new File(dir, entry.getKey()))) {
                out.write(bytes);
            }
        }
    }
}
