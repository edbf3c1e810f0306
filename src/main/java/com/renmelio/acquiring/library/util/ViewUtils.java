/*
 * Enables or disables whole view trees, and parses amounts typed into text fields. The parsers
 * remove grouping and delimiter characters before Long.parseLong, so any other non-digit left in
 * the text throws NumberFormatException.
 */
package com.renmelio.acquiring.library.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {

    /**
     * Depth-first recursion that applies the flag to the view and every descendant.
     */
    public static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                View child = viewGroup.getChildAt(idx);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }

    /**
     * Drops the last two characters, then strips commas, dots and whitespace. For example, "1
     * 234,50 ₽" becomes "1 234,50" and then 123450.
     */
    public static long getAmountValueOfTextViewWithCurrencySign(TextView amountField) {
        String amountDelimeterPattern = "[,.\\s]";
        return Long.parseLong(amountField.getText().subSequence(0, amountField.length() - 2).toString().replaceAll(amountDelimeterPattern, ""));
    }

    public static long getAmountValueOfTextView(TextView amountField) {
        String amountDelimeterPattern = "[,.\\s]";
        // Delimiters are removed, not interpreted: "12.50" gives 1250, but "12.5" gives 125.
        return Long.parseLong(amountField.getText().toString().replaceAll(amountDelimeterPattern, ""));
    }

    public static long getAmountValueOfTextView(String amountField) {
        String amountDelimeterPattern = "[,.\\s]";
        return Long.parseLong(amountField.replaceAll(amountDelimeterPattern, ""));
    }

    /**
     * Takes the text before the delimiter: "1 234,50" with index 2 keeps the first 5 characters,
     * "1 234", which gives 1234.
     */
    public static long getMajorAmountValue(TextView amountField, int delimiterIndexFromTheEnd) {
        return Long.parseLong(amountField.getText().subSequence(0, amountField.length() - delimiterIndexFromTheEnd - 1).toString().replaceAll("[\\s]", ""));
    }

    /**
     * Takes the two characters after the delimiter: "1 234,50" with index 2 gives "50". An index
     * below 2 pushes the end past the text length, and subSequence throws.
     */
    public static long getMinorAmountValue(TextView amountField, int delimiterIndexFromTheEnd) {
        return Long.parseLong(amountField.getText().subSequence(amountField.length() - delimiterIndexFromTheEnd, amountField.length() - delimiterIndexFromTheEnd + 2).toString().replaceAll("[\\s]", ""));
    }
}
