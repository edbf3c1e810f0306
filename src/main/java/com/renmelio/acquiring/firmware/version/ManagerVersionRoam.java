/*
 * Decides whether firmware can be updated by comparing a ';'-separated list of server types
 * against the reader version string, with all spaces ignored on both sides.
 */
package com.renmelio.acquiring.firmware.version;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManagerVersionRoam extends ManagerVersion {

    @Override
    public boolean isUpdatable(){
        // An update is offered only when some server type is missing from the reader version. A
        // null or empty server version, or a null reader version, makes matchTypes return true, so
        // no update is offered.
        return !matchTypes();
    }

    // true when every ';'-separated server type is contained in the reader version
    private boolean matchTypes() {
        List<String> listTypes = getArray(serverVersion);
        if (listTypes != null && !listTypes.isEmpty() && readerVersion != null) {
            String allElement = readerVersion.replaceAll(" ", "").trim();
            for (String element : listTypes) {
                if (!allElement.contains(element.trim().replaceAll(" ", "").trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    private List<String> getArray(String message) {
        List<String> result = null;
        if (message != null && !message.isEmpty()) {
            String[] value = message.split(";");
            if (value != null && value.length > 0) {
                result = new ArrayList<>(Arrays.asList(value));
            }
        }
        return result;
    }
}
