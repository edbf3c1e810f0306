/*
 * Permission checking contract: checkPermissions starts a check, and the host activity must
 * forward its request results to onRequestPermissionsResult.
 */
package com.renmelio.acquiring.library.permissions;

public interface PermissionsManager {
    void checkPermissions(PermissionsCheckResultHandler permissionsCheckResultHandler);

    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);

    interface PermissionsCheckResultHandler {

        void onPermissionsGranted();

        void onPermissionsDeclined();

    }
}
