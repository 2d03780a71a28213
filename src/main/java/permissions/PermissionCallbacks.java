/*
 * Declares two permission checks: one that may also count the calling process, one for this
 * process alone.
 */
package permissions;

import android.content.Context;

/**
 * Permission checks answered with PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
public interface PermissionCallbacks {
    int checkAccess(Context context, String permission, boolean callingOrSelf);

    int checkPermission(Context context, String permission);
}
