/*
 * Item for a drop-down that shows labels but stores an integer code: the selection is an index
 * into parallel arrays of labels and codes. setValues must be called before either value method,
 * because both read the code array.
 */
package com.obvonex.drivers.paycard.settings;

public class OptionItemSpinner extends OptionItem {

    private String[] arrStrings;
    private int[] arrValues;
    private int selectedItem;
    private String prompt;

    public OptionItemSpinner(String name, String text, String textHint) {
        super(name, text, textHint);
        this.type = itemType.itSpinner;
    }

    public String[] getValues() {
        return arrStrings;
    }

    public void setValues(final String[] strings, final int[] values) {
        arrStrings = strings;
        arrValues = values;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(final int item) {
        selectedItem = item;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPrompt() {
        return prompt;
    }

    @Override
    public String getValueAsString() {
        int i = 0;
        // An index outside the array, such as -1 from the adapter, gives "0"; with codes {8, 9}
        // and index 1 the result is "9".
        if (selectedItem >= 0 && selectedItem < arrValues.length)
            i = arrValues[selectedItem]; 
        return String.valueOf(i);
    }

    @Override
    public void setValueAsString(String value) {
        // A code not found in the array leaves the selection unchanged, while a null or
        // non-numeric string resets it to the first entry. With codes {0, 1}, "1" selects index 1.
        try {
            int i = Integer.parseInt(value);
            for (int j = 0; j < arrValues.length; j++) {
                if (arrValues[j] == i) {
                    selectedItem = j;
                    break;
                }
            }
        } catch (NumberFormatException e) {
            selectedItem = 0; // By default
        }
    }
}
