/* Stand-in for the Parse SDK's ParseFile: named bytes stored with a ParseObject. */
package com.parse;

public class ParseFile {

    final String name;
    final byte[] data;

    public ParseFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
