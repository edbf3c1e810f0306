/*
 * Stand-in for the support library's MultiDexApplication (served only as an AAR): an Application
 * that installs MultiDex as its base context is attached.
 */
package android.support.multidex;

import android.app.Application;
import android.content.Context;

public class MultiDexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
