/*
 * Turns a permission check result into an action. A grant runs the supplied
 * ActionAfterRequestPermissions callback, and a decline hands off to AppKiller.killProcess, so the
 * caller gets no callback of its own for a refusal.
 */
package com.renmelio.acquiring.library.permissions;

import com.renmelio.acquiring.library.AppKiller;

public class PermissionCheckResultHandlerImpl implements PermissionsManager.PermissionsCheckResultHandler {
    private final ActionAfterRequestPermissions actionAfterRequestPermissions;

    public PermissionCheckResultHandlerImpl(ActionAfterRequestPermissions actionAfterRequestPermissions) {
        this.actionAfterRequestPermissions = actionAfterRequestPermissions;
    }

    @Override
    public void onPermissionsGranted() {
        actionAfterRequestPermissions.requestPermissionsGranted();
    }

    @Override
    public void onPermissionsDeclined() {
        // A refusal gets no retry or explanation here; the flow goes straight to AppKiller.
        AppKiller.killProcess();
    }
}
