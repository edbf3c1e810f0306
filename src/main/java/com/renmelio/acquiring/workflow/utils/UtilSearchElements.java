/*
 * Looks up catalog entries by name in a list given at construction, and turns their items into
 * display names, codes into names and parameter captions into catalog values. The list is kept by
 * reference: searchArrayString writes each built name list back into the matching entry, and
 * searchCatalogsOfElements later reads that stored list. Two lookups leave state behind for the
 * getters: searchCatalogsOfElements records the entry's items in listItems, and searchParamName
 * records the matched parameter in selectParam.
 */
package com.renmelio.acquiring.workflow.utils;

import com.renmelio.acquiring.data.Item;
import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.network.request.objects.Parameter;
import com.renmelio.acquiring.workflow.data.WorkFlowElementsOfCatalog;
import com.renmelio.acquiring.workflow.scaner.manager.UtilPointAmount;

import java.util.ArrayList;
import java.util.List;

public class UtilSearchElements {

    private List<WorkFlowElementsOfCatalog> elements;

    private List<Item> listItems;
    private Param selectParam;

    public UtilSearchElements (List<WorkFlowElementsOfCatalog> elements)
    {
        this.elements = elements;
    }

    /**
     * Scans every entry without stopping, so when two entries share a name the later one's items
     * win. Returns null when the list is null or empty, the name is null or nothing matches.
     */
    public List<Item> search(String name)
    {
        List<Item> items = null;
        if (elements != null && elements.size() > 0 && name != null)
        {
            for (WorkFlowElementsOfCatalog element : elements) {

                if (name.equals(element.getName()))
                {
                    items = element.getItems();
                }
            }
        }
        return items;
    }

    public List<String> searchArrayString(String name)
    {
        List<Item> items = search(name);
        List<String> itemsStr = null;
        // An empty or missing item list gives null, not an empty list. Null items and unnamed
        // items are skipped, so the result can still be empty.
        if (items != null && items.size() > 0)
        {
            itemsStr = new ArrayList<>();

            for (Item item : items) {
                if (item != null && item.getName() != null)
                    itemsStr.add(item.getName());

            }

            // save list in struct
            WorkFlowElementsOfCatalog catalogsOfElements = new WorkFlowElementsOfCatalog();
            catalogsOfElements.setName(name);
            catalogsOfElements.setItemsStr(itemsStr);
            // Finds the entry through indexOf with a probe that carries only the name and the new
            // list, so which entry is found rests on how WorkFlowElementsOfCatalog defines
            // equality.
            int i = elements.indexOf(catalogsOfElements);

            elements.get(i).setItemsStr(itemsStr);

        }
        return itemsStr;
    }

    /**
     * Returns the name of the last item whose code matches, or the code itself when none does; for
     * example, code "07" with no matching item comes back as "07".
     */
    public String searchCodeInItems(List<Item> items, String code)
    {
        String name = null;
        for (Item item : items) {

            if (item.getCode().equals(code))
            {
                name = item.getName();
            }
        }

        if (name == null)
            name = code;

        return name;
    }

    /**
     * Returns the names that searchArrayString stored on this entry and, as a side effect, records
     * the entry's items in listItems. Returns null when the list is empty or no entry matches.
     */
    public List<String> searchCatalogsOfElements(String name)
    {
        List<String> list = null;

        WorkFlowElementsOfCatalog catalogsOfElements = new WorkFlowElementsOfCatalog();
        catalogsOfElements.setName(name);

        if (elements != null && elements.size() > 0)
        {
            // A probe with no matching entry gives -1; then both results stay untouched.
            int i = elements.indexOf(catalogsOfElements);

            if (i >= 0)
            {
                list = this.elements.get(i).getItemsStr();
                listItems = this.elements.get(i).getItems();
            }
        }
        return list;
    }

    /**
     * The last parameter whose caption matches wins, and that parameter is kept in selectParam.
     * Null captions are skipped, and a miss returns null while leaving selectParam as it was.
     */
    public String searchParamName(List<Param> params, String name)
    {
        String nameParam = null;
        for (Param param : params) {
            if (
                    (param.getCaption() != null) && (param.getCaption().equals(name))
            )
            {
                nameParam = param.getCtlg();
                selectParam = param;
            }
        }
        return nameParam;
    }

    public List<WorkFlowElementsOfCatalog> getCatalogsOfElements() {
        return elements;
    }

    public List<Item> getListItems() {
        return listItems;
    }

    public void setListItems(List<Item> listItems) {
        this.listItems = listItems;
    }

    public Param getSelectParam() {
        return selectParam;
    }

    public void setSelectParam(Param selectParam) {
        this.selectParam = selectParam;
    }

    /**
     * Takes the first parameter whose name contains "amount", case-sensitive, so "total_amount"
     * matches and "Amount" does not. Returns its value as it was, then overwrites the parameter in
     * place with UtilPointAmount.clearPointInSumm of that value.
     */
    public String getAmountFromParams(List<Parameter> listParams)
    {
        String amount = null;

        if (listParams != null && listParams.size() > 0)
        {
            for (Parameter param : listParams) {
                if (param.getName().contains("amount"))
                {
                    amount = param.getValue();
                    param.setValue(UtilPointAmount.clearPointInSumm(amount));
                    break;
                }
            }
        }

        return amount;
    }
}
