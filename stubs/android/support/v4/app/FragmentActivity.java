/*
 * Stand-in for the support library's FragmentActivity (served only as an AAR): an Activity whose
 * support FragmentManager is the platform's one.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Returns a new wrapper on every call; the library reuses one.
        return new FragmentManager(getFragmentManager());
    }
}
