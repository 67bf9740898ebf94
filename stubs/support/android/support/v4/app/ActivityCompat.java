/*
 * Stand-in for the support library's android.support.v4.app.ActivityCompat, which no registry here
 * serves: only the member this app calls, handing on to Activity.requestPermissions.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * Unlike the library, this needs API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
