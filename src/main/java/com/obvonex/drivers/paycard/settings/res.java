/*
 * A static-only helper, kept from instantiation by its private constructor. It resolves names in
 * the package of whichever Context is passed, so the same driver code finds the host app's
 * resources.
 */
package com.obvonex.drivers.paycard.settings;

import android.content.Context;

/**
 * Looks the driver's resources up by name in the app that holds them, so the driver needs no
 * R class of its own; 0 when there is no resource of that name and type.
 */
final class res {

    private res() {
    }

    static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
