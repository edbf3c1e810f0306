/*
 * Static helpers that build optional suffix lines for error texts. Each one returns an empty
 * string when there is nothing to add, so callers can always concatenate the result.
 */
package com.renmelio.acquiring.handler.messageManager;

import android.content.ContentValues;
import android.content.Context;

import com.renmelio.acquiring.R;

/**
 * Extra lines that the X1 handlers append to their error messages.
 */
public class CreateMessage {

    /**
     * The host's own result ("HostResultCode" : "HostResultStr") on a new line, or "" when the
     * reply has no host result code.
     */
    public static String getHostError(ContentValues cv, Context context) {
        String hostCode = cv.getAsString("HostResultCode");
        // Only the code is tested. With a code present but no HostResultStr, string concatenation
        // prints "null" after the colon.
        if (hostCode == null || hostCode.length() == 0) {
            return "";
        }
        return "\n" + context.getString(R.string.host_) + hostCode + " : " + cv.getAsString("HostResultStr");
    }

    /**
     * The card application label on a new line, or "" when there is none.
     */
    public static String createApplicationLabel(Context context, String appLabel) {
        return appLabel == null || appLabel.length() == 0 ? "" : "\n" + appLabel;
    }
}
