/*
 * Stand-in for the support library's ContextCompat (served only as an AAR): permission check and
 * colour through the platform.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int id) {
        return android.os.Build.VERSION.SDK_INT >= 23 ? context.getColor(id)
                : context.getResources().getColor(id);
    }
}
