/*
 * Turns string codes into ActivationType values through ActivationType.getByCode and holds them,
 * giving callers a read-only view.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

public class ActivationDataHolder {
    private List<ActivationType> activationTypes = new ArrayList<ActivationType>();

    /**
     * The view wraps the list held at call time. The setter and clearData replace that list rather
     * than change it, so a view taken earlier keeps showing the old types.
     */
    public synchronized List<ActivationType> getActivationTypes() {
        return Collections.unmodifiableList(activationTypes);
    }

    /**
     * Codes keep their order and duplicates. A null list throws NullPointerException in the loop
     * and leaves the held types unchanged.
     */
    public synchronized void setActivationTypes(List<String> activationTypesAsStrings) {
        List<ActivationType> activationTypes = new ArrayList<ActivationType>();
        for (String s : activationTypesAsStrings) {
            activationTypes.add(ActivationType.getByCode(s));
        }
        this.activationTypes = new ArrayList<ActivationType>(activationTypes);
    }

    public synchronized void clearData() {
        activationTypes = new ArrayList<ActivationType>();
    }
}
