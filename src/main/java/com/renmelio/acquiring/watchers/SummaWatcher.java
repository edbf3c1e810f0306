/*
 * Groups an amount typed into an EditText into threes from the right, separated by spaces, and
 * writes it back with the cursor at the end. Each edit is stripped of whitespace and passed
 * through Long parsing before regrouping, and lastValue holds the last written text so the event
 * raised by setText itself is skipped.
 */
package com.renmelio.acquiring.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.renmelio.log.terminal.CustomLog;

public class SummaWatcher implements TextWatcher {
    public static final String TAG = "SummaWatcher";
    EditText edtField;

    private String lastValue = "";

    public SummaWatcher(EditText edtText) {
        edtField = edtText;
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
        CustomLog.d(TAG, "SummaWatcher() afterTextChanged() lastValue = " + lastValue);
        CustomLog.d(TAG, "SummaWatcher() afterTextChanged() toString = " + toString);
        int length;

        // Text of 16 or more characters is left as typed.
        if (toString.length() < 16) {

            CustomLog.d(TAG, "SummaWatcher() afterTextChanged() yes , toString < lastValue");

            if (!lastValue.equals(toString)) {

                CustomLog.d(TAG, "SummaWatcher() afterTextChanged() lastValue != toString");

                toString = s.toString().replaceAll("\\s+", "");
                CustomLog.d(TAG, "SummaWatcher() afterTextChanged() after replacement = " + toString);
                length = toString.length();
                if (length > 0) {
                    // Parsing to long and back drops leading zeros, so "007" becomes "7".
                    toString = Long.toString(Long.parseLong(toString));
                    length = toString.length();
                }

                CustomLog.d(TAG, "SummaWatcher() afterTextChanged() lenght = " + length);

                String outString = new String();
                if (length > 0) {
                    // Digits are prepended right to left, and a space goes after the first
                    // character once three more digits lie to its right: "1234567" builds "4 567"
                    // at i = 3 and "1 234 567" at i = 6.
                    for (int i = 0; i < length; i++) {
                        outString = toString.substring(length - i - 1, length - i) + outString;
                        if (i == 3 || i == 6 || i == 9 || i == 12 || i == 15) {
                            String tempString = outString.substring(0, 1) + " " + outString.substring(1, outString.length());
                            outString = tempString;
                        }
                    }
                    CustomLog.d(TAG, "SummaWatcher() afterTextChanged() after for loop = outString = " + outString);
                }
                // An empty field still writes an empty string and records it in lastValue.
                lastValue = outString;
                edtField.setText(outString);
                edtField.setSelection(outString.length());
                CustomLog.d(TAG, "SummaWatcher() afterTextChanged() has left the building");
            }
        }
    }
}
