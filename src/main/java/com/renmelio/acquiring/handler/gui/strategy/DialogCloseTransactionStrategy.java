/*
 * Implements DialogCloseStrategy by setting result code 105 and then finishing the activity.
 */
package com.renmelio.acquiring.handler.gui.strategy;

import android.app.Activity;

/**
 * Ends the operation: closes the screen with result 105, which takes the chain back to the choice
 * of operation, as the screens do when an operation cannot go on.
 */
public class DialogCloseTransactionStrategy implements DialogCloseStrategy {
    @Override
    public void action(Activity activity) {
        // The result must be set before finish(), or the screen that opened this one would not
        // receive it.
        activity.setResult(105);
        activity.finish();
    }
}
