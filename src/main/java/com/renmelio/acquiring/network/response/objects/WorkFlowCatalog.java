/*
 * Simple XML maps a catalog element onto this class by reflection: the nm attribute fills name,
 * and each inline Item element becomes an Item. Item extends the library's catalog item, so one
 * entry carries the library's fields plus three optional attributes of its own.
 */
package com.renmelio.acquiring.network.response.objects;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * One "Catalog" of a GetStepParams reply: its name and its inline "Item" entries (null when it has
 * none).
 */
public class WorkFlowCatalog {

    @Attribute(name = "nm", required = false)
    private String name;

    @ElementList(inline = true, entry = "Item", required = false, empty = false)
    private List<Item> items;

    public String getName() {
        return name;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * The library's catalog item (type, fixnum, isyear, len_dep_num, mask) plus the code, name and
     * additional code of the entry.
     */
    public static class Item extends ru.fenvavo.mpos.service.workflow.data.WorkFlowCatalog.Item {

        /**
         * All three attributes are optional, and any one the reply omits stays null.
         */
        @Attribute(name = "code", required = false)
        private String code;

        @Attribute(name = "name", required = false)
        private String name;

        @Attribute(name = "add_code", required = false)
        private String addCode;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getAddCode() {
            return addCode;
        }
    }
}
