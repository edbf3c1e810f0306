/*
 * XML model of a catalog block in a workflow reply. Attributes give its name, version, entry count
 * and last-block flag, and inline Item elements hold entries with a mask, department number
 * length, type, year flag and fixed number. Every attribute is optional, so any getter may return
 * null, except the year flag.
 */
package ru.fenvavo.mpos.service.workflow.data;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class WorkFlowCatalog {

    @Attribute(name = "nm", required = false)
    private String name;

    @Attribute(name = "version", required = false)
    private String version;

    @Attribute(name = "count", required = false)
    private Integer packageSize;

    @Attribute(name = "last_block", required = false)
    private Boolean lastBlock;

    /**
     * Items sit directly under the catalog as Item elements, with no wrapper element around them.
     */
    @ElementList(name = "", inline = true, entry = "Item", empty = false)
    private List<Item> items;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public Integer getPackageSize() {
        return packageSize;
    }

    public Boolean getLastBlock() {
        return lastBlock;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {

        @Attribute(name = "mask", required = false)
        private String mask;

        @Attribute(name = "len_dep_num", required = false)
        private Integer departmentNumberLength;

        @Attribute(name = "type", required = false)
        private String type;

        /**
         * Starts as UNKNOWN, so the getter never returns null when the isyear attribute is
         * missing.
         */
        @Attribute(name = "isyear", required = false)
        private YearLastDigit isYear = YearLastDigit.UNKNOWN;

        @Attribute(name = "fixnum", required = false)
        private String fixedNumber;

        public String getType() {
            return type;
        }

        public String getFixedNumber() {
            return fixedNumber;
        }

        public String getMask() {
            return mask;
        }

        public WorkFlowCatalog.Item.YearLastDigit getIsYear() {
            return isYear;
        }

        public Integer getDepartmentNumberLength() {
            return departmentNumberLength;
        }

        /**
         * Gives only the type, so an item shows as its type text, or null when no type was read.
         */
        @Override
        public String toString() {
            return type;
        }

        /**
         * Maps isyear codes: 1 means the year digit exists and 0 means it does not.
         */
        public enum YearLastDigit {
            EXISTS("1"),
            NOT_EXISTS("0"),
            UNKNOWN("");

            private final String code;

            YearLastDigit(String code) {this.code = code;}

            public String getCode() {
                return code;
            }

            /**
             * Linear search over all options; any value that matches no code, null included,
             * yields UNKNOWN.
             */
            public static YearLastDigit getByCode(String code) {
                for (YearLastDigit option : values()) {
                    if (option.getCode().equals(code)) {
                        return option;
                    }
                }
                return UNKNOWN;
            }
        }
    }
}
