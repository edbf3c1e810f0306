/*
 * Stand-in for the support library's Fragment (served only as an AAR): the platform Fragment,
 * which gives the same life cycle, arguments and resources.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    public Fragment() {
    }
}
