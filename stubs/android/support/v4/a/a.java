/* Stand-in for the support library's permission request helpers, handed on to the platform's Activity. */
package android.support.v4.a;

import android.app.Activity;
import android.os.Build;

public class a {

    /** Whether the activity should explain why it asks for the permission. */
    public static boolean a(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission);
    }

    /** Asks the system for the permissions; the answer comes to onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
