/*
 * Hides or shows the soft keyboard for the activity it wraps, using the system InputMethodManager.
 */
package com.renmelio.acquiring.library.util;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {

    private Activity activity;

    public KeyboardManager(Activity activity) {
        this.activity = activity;
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token, so the call does nothing.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Focus comes first because showSoftInput acts on the view that has input focus.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }
}
