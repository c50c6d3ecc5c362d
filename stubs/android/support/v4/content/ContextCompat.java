/*
 * Stand-in for the Android support library's ContextCompat (not served by the registries here):
 * the permission check that PermissionUtil makes, handed on to the framework's own.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
