/*
 * Formats phone input in an EditText while it is typed: each edit is stripped of spaces and
 * dashes, separators are re-inserted at fixed digit positions, and the result is written back with
 * the cursor at the end.
 */
package com.renmelio.acquiring.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneWatcher implements TextWatcher {
    private EditText edtField;
    private String lastValue = "";
    private int phoneLength;
    public PhoneWatcher(EditText edtText, int phoneLength){
        edtField = edtText;
        this.phoneLength = phoneLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String toString = s.toString();
        int length;
        // Reformatting stops past 13 characters, the length of ten formatted digits; the lastValue
        // check skips the event fired by this watcher's own setText below, which would otherwise
        // reformat the same text again.
        if (toString.length() < 14 && !lastValue.equals(toString)) {
            toString = s.toString().replaceAll("\\s+","");
            toString = toString.replaceAll("-","");
            length = toString.length();
            String outString = new String();
            if (length > 0) {
                outString = toString;
                // Separators appear only once the loop reaches that index, and offsets 7 and 10
                // count those already added: "1234567890" becomes "123 456-78-90".
                for (int i = 0; i < length; i++) {
                    if (i == 3) {
                        String element = " ";
                        outString = outString.substring(0, 3) + element + outString.substring(3, outString.length());
                    }
                    if (i == 6) {
                        String element = "-";
                        outString = outString.substring(0, 7) + element + outString.substring(7, outString.length());
                    }
                    if (i == 8) {
                        String element = "-";
                        outString = outString.substring(0, 10) + element + outString.substring(10, outString.length());
                    }
                }
            }
            lastValue = outString;
            edtField.setText(outString);
            edtField.setSelection(outString.length());
        }
    }
}
