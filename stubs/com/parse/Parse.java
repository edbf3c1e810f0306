/*
 * Stand-in for the Parse SDK (its jar needs the app's Parse keys, which the tree does not hold,
 * and a Parse server, which cannot be reached): keeps the app's context; saved objects are
 * written to the app's files directory instead of being uploaded.
 */
package com.parse;

import android.content.Context;

public final class Parse {

    private static Context context;

    private Parse() {
    }

    public static void initialize(Context context) {
        Parse.context = context.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
