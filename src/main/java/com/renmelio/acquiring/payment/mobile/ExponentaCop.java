/*
 * Prepares an amount field for its fractional part. For exponent 2 it replaces the field's filters
 * with a two-character limit and fills it with "00". Zero or less leaves the field untouched.
 */
package com.renmelio.acquiring.payment.mobile;

import android.text.InputFilter;
import android.widget.EditText;

public class ExponentaCop {
    public void appendExponent(EditText edtField, int exponent) {
        if (exponent > 0 ) {
            edtField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(exponent)});
            String filler = "";
            for (int i = 0; i < exponent; i++) {
                filler += "0";
            }
            edtField.setText(filler);
        }
    }
}
