/*
 * Base for one row of the settings list: a setting name used as the key, a label, a hint, and a
 * type that subclasses set in their constructors and that the list adapter switches on. Subclasses
 * convert their edited state to and from the stored string.
 */
package com.obvonex.drivers.paycard.settings;

public abstract class OptionItem {

    public enum itemType {itNone, itSpinner, itNumericEdit, itMultilineTextEdit, itCheckBox};

    private String name;
    private String text;
    private String textHint;
    protected itemType type;

    public OptionItem (String name, String text, String textHint) {
        this.name = name;
        this.type = itemType.itNone;
        this.text = text;
        this.textHint = textHint;
    }

    public itemType getModelType() {
        return type;
    }
    public String getText() {
        return text;
    }
    public String getTextHint() {
        return textHint;
    }

    public abstract String getValueAsString();
    public abstract void setValueAsString(String value);

    public String getName() {
        return name;
    }

}
