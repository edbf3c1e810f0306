/*
 * Keeps an allowed flag for each operation type and answers whether one type is allowed or which
 * types are. The setter swaps in a whole map under the object lock. An EnumMap argument is stored
 * as is, so later changes the caller makes to it show up here. Any other map is copied into a new
 * EnumMap.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;

public class AccessToOperationsDataHolder {
    private Map<OperationType, Boolean> accessToOperationsData = new HashMap<>();

    /**
     * Copying into an EnumMap makes iteration, and so the order of getAllowedOperationsList,
     * follow the declaration order of OperationType.
     */
    public synchronized void setAccessToOperationsData(final Map<OperationType, Boolean> accessToOperationsData) {
        if (accessToOperationsData instanceof EnumMap) {
            this.accessToOperationsData = accessToOperationsData;
        } else {
            final Map<OperationType, Boolean> copy = new EnumMap<>(OperationType.class);
            copy.putAll(accessToOperationsData);
            this.accessToOperationsData = copy;
        }
    }

    public synchronized boolean isOperationAllowed(final OperationType operationType) {
        // A type with no entry, or one mapped to null, is not allowed.
        return Boolean.TRUE.equals(accessToOperationsData.get(operationType));
    }

    /**
     * Returns a new list on each call with the keys whose flag is true, in the map's iteration
     * order; an empty map gives an empty list.
     */
    public synchronized List<OperationType> getAllowedOperationsList() {
        final List<OperationType> result = new ArrayList<>();
        for (final Map.Entry<OperationType, Boolean> entry : accessToOperationsData.entrySet()) {
            if (entry.getValue())
                result.add(entry.getKey());
        }
        return result;
    }

    synchronized void clearData() {
        accessToOperationsData.clear();
    }

}
