/*
 * Item for a numeric text field. Its value string is the entered text unchanged, null until set,
 * and no numeric check is made here.
 */
package com.obvonex.drivers.paycard.settings;

public class OptionItemNumericEdit extends OptionItem {

    private String edit = null;

    public OptionItemNumericEdit(String name, String text, String textHint) {
        super(name, text, textHint);
        type = itemType.itNumericEdit;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    @Override
    public String getValueAsString() {
        return edit;
    }

    @Override
    public void setValueAsString(String value) {
        edit = value;
    }
}
