/*
 * Stand-in for the support library's android.support.v4.content.ContextCompat, which no registry
 * here serves: only the member this app calls, handing on to Context.checkSelfPermission.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * Unlike the library, this needs API 23.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
