/*
 * Callback that runs once all requested runtime permissions are granted.
 */
package com.renmelio.acquiring.library.permissions;

public interface ActionAfterRequestPermissions {
    void requestPermissionsGranted();
}
