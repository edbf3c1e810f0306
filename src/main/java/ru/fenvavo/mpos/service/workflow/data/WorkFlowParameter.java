/*
 * XML model of one workflow parameter read entirely from attributes: its name, input mask, default
 * value, hint, caption and need level, with a code lookup for the need level. All attributes are
 * optional, so the string getters may return null.
 */
package ru.fenvavo.mpos.service.workflow.data;

import org.simpleframework.xml.Attribute;

public class WorkFlowParameter {

    @Attribute(name = "mask", required = false)
    private String mask;

    @Attribute(name = "default", required = false)
    private String defaultValue;

    @Attribute(name = "hint", required = false)
    private String hint;

    @Attribute(name = "caption", required = false)
    private String caption;

    /**
     * Starts as UNKNOWN, so getOption never returns null when the needs attribute is missing.
     */
    @Attribute(name = "needs", required = false)
    private Option option = Option.UNKNOWN;

    @Attribute(name = "nm", required = false)
    private String name;

    public String getName() {
        return name;
    }


    public Option getOption() {
        return option;
    }

    public String getMask() {
        return mask;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getHint() {
        return hint;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Maps needs codes Mandatory, Optional, Denied and None to options.
     */
    public enum Option {
        MANDATORY("Mandatory"),
        OPTIONAL("Optional"),
        DENIED("Denied"),
        NONE("None"),
        UNKNOWN("");

        private final String code;

        Option(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Matching is exact and case-sensitive, so mandatory yields UNKNOWN; null also yields
         * UNKNOWN because equals never matches it.
         */
        public static Option getByCode(String code) {
            for (Option option : values()) {
                if (option.getCode().equals(code)) {
                    return option;
                }
            }
            return UNKNOWN;
        }
    }
}
