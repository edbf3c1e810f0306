/*
 * Contract for reporting a timeout error to the user within a given Android context.
 */
package com.renmelio.interfaces.actvity;

import android.content.Context;

public interface ResponseController {
    public void viewTimeOutError(Context context);
}
