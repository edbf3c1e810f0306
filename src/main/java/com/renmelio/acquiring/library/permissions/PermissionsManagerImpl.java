/*
 * Checks three runtime permissions for an activity: phone state, fine location and coarse
 * location. checkPermissions answers at once when all three are already held. Otherwise it stores
 * the handler and asks the system, and the answer arrives later through
 * onRequestPermissionsResult, which the activity must forward. That method then calls the stored
 * handler with a grant or a decline.
 */
package com.renmelio.acquiring.library.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsManagerImpl implements PermissionsManager {
    /**
     * Request code that tags this manager's request; results carrying any other code fall through
     * the switch and are ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST = 107;
    /**
     * Number of permissions requested; a result array of any other length, such as an empty one,
     * counts as declined.
     */
    private static final int SIZE_PERMISSIONS = 3;
    private final Activity activity;
    /**
     * Set only on the request path of checkPermissions, so onRequestPermissionsResult relies on a
     * request having been sent first.
     */
    private PermissionsCheckResultHandler permissionsCheckResultHandler;

    public PermissionsManagerImpl(Activity activity) {
            this.activity = activity;
    }

    @Override
    public void checkPermissions(PermissionsCheckResultHandler permissionsCheckResultHandler) {
        // All three must already be granted; if so, the handler is called synchronously and no
        // dialog is shown.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            permissionsCheckResultHandler.onPermissionsGranted();
        } else {
            // Kept because the answer comes back asynchronously through
            // onRequestPermissionsResult.
            this.permissionsCheckResultHandler = permissionsCheckResultHandler;
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // For example, {GRANTED, DENIED, GRANTED} has length 3 but fails the all-granted
                // test, so the result is declined.
                if (grantResults.length == SIZE_PERMISSIONS && arePermissionsGranted(grantResults)) {
                    permissionsCheckResultHandler.onPermissionsGranted();
                } else {
                    permissionsCheckResultHandler.onPermissionsDeclined();
                }
                break;
            }
        }
    }

    /**
     * Returns true only when every entry equals PERMISSION_GRANTED; an empty array yields true,
     * which is why the caller also checks the length.
     */
    private boolean arePermissionsGranted(int[] grantResults) {
        boolean isGranted = true;
        for (int i = 0; i < grantResults.length; i++ ){
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
        }
        return isGranted;
    }
}
