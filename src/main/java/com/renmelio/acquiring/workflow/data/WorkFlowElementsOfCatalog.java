/*
 * Mutable holder that pairs a catalog name with its items and a separate list of strings. itemsStr
 * is not derived from items here, so whoever sets them keeps the two lists in step.
 */
package com.renmelio.acquiring.workflow.data;

import com.renmelio.acquiring.data.Item;

import java.util.List;

/**
 * Items of one catalog of a workflow step, with the item names once they are built. Two entries
 * are equal when their names are, so a list can be searched with a probe holding only the name.
 */
public class WorkFlowElementsOfCatalog {
    private String name;
    private List<Item> items;
    private List<String> itemsStr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<String> getItemsStr() {
        return itemsStr;
    }

    public void setItemsStr(List<String> itemsStr) {
        this.itemsStr = itemsStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WorkFlowElementsOfCatalog that = (WorkFlowElementsOfCatalog) o;
        // Only name counts, so items and itemsStr are ignored, and two entries with null names are
        // equal.
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, and null gives 0. Renaming an entry while it sits in a HashSet
        // or serves as a map key would hide it there.
        return name != null ? name.hashCode() : 0;
    }
}
