/*
 * Keeps workflow params, items and catalog elements in static fields, so one set of values is
 * shared by every caller in the process until it is replaced or cleared.
 */
package com.renmelio.acquiring.workflow;

import com.renmelio.acquiring.data.Item;
import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.workflow.data.WorkFlowElementsOfCatalog;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowRepository {

    private static ArrayList<Param> params = null;
    private static List<Item> items = null;
    private static List<WorkFlowElementsOfCatalog> itemsAll = null;

    /**
     * Resets all three fields at once; afterwards every getter returns null, so callers must set
     * values again before reading them.
     */
    public static void clearWorkFlowRepository(){
        params = null;
        items = null;
        itemsAll = null;
    }

    public static ArrayList<Param> getParams() {
        return params;
    }

    public static void setParams(ArrayList<Param> params) {
        WorkFlowRepository.params = params;
    }

    public static List<Item> getItems() {
        return items;
    }

    public static void setItems(List<Item> items) {
        WorkFlowRepository.items = items;
    }

    public static List<WorkFlowElementsOfCatalog> getItemsAll() {
        return itemsAll;
    }

    public static void setItemsAll(List<WorkFlowElementsOfCatalog> itemsAll) {
        WorkFlowRepository.itemsAll = itemsAll;
    }

}
