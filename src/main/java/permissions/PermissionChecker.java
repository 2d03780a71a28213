/*
 * Checks a permission against the platform, for this process only or also for the caller of the
 * current IPC.
 */
package permissions;

import android.content.Context;

public final class PermissionChecker {
    private PermissionChecker() {
    }

    // callingOrSelf also grants what the process that called into this one holds.
    public static int checkAccess(Context context, String permission, boolean callingOrSelf) {
        return callingOrSelf ? context.checkCallingOrSelfPermission(permission) : checkPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        // Answers only for this process, whatever process called into it.
        return context.checkSelfPermission(permission);
    }
}
