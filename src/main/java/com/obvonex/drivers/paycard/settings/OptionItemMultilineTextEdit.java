/*
 * Item for a free-text multiline field. Its value string is the edited text itself, null until
 * set, and this field is separate from the base class label.
 */
package com.obvonex.drivers.paycard.settings;

public class OptionItemMultilineTextEdit extends OptionItem {

    String text = null;

    public OptionItemMultilineTextEdit(String name, String text, String textHint) {
        super(name, text, textHint);
        type = itemType.itMultilineTextEdit;
    }

    public String getEdit() {
        return text;
    }

    public void setEdit(String edit) {
       text = edit;
    }

    @Override
    public String getValueAsString() {
        return text;
    }

    @Override
    public void setValueAsString(String value) {
        text = value;
    }
}
