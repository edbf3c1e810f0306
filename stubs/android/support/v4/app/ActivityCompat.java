/*
 * Stand-in for the support library's ActivityCompat (served only as an AAR): asks for run-time
 * permissions through the platform where it has them (API 23); before that they are granted at
 * install, and the activity is told so at once.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;

public class ActivityCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            // Grants every permission and reports at once; the support library posts the results
            // from real permission checks.
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }
}
