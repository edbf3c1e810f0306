/*
 * Turns an Access permission list into a map of one flag per operation. When no list is given,
 * every operation is granted.
 */
package ru.fenvavo.mpos.service.conversion;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import ru.fenvavo.mpos.service.authorization.data.Access;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;

public class AccessConverter {

    public Map<OperationType, Boolean> convert(Access access) {

        final Map<OperationType, Boolean> map;

        if (access == null) {
            map = createFullMap();
        } else {
            final List<Access.Process> list = access.getProcessList();

            if (list == null || list.isEmpty()) {
                map = createFullMap();
            } else {
                map = new EnumMap<>(OperationType.class);

                // Only listed operations get entries, so get returns null for an unlisted one, and
                // a repeated name keeps its last value. EnumMap rejects a null key, so every name
                // must resolve through getByCode.
                for (Access.Process process : list) {
                    OperationType type = OperationType.getByCode(process.getName());
                    map.put(type, process.getValue());
                }
            }
        }

        return map;
    }

    /**
     * A fresh map is built on each call, so callers may change it without affecting later results.
     */
    private EnumMap<OperationType, Boolean> createFullMap() {

        EnumMap<OperationType, Boolean> idMapFullPermission =
            new EnumMap<>(OperationType.class);

        for (OperationType type : OperationType.values()) {
            idMapFullPermission.put(type, true);
        }

        return idMapFullPermission;
    }

}
