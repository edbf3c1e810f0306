// Stand-in for the Roam reader SDK (not on Maven Central): the version of one file on the reader.
package com.valnetia.roamreaderunifiedapi.data;

public class FileVersionInfo {

    private final String name;
    private final String version;

    public FileVersionInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + " " + version;
    }
}
