/*
 * Checks whether permissions are granted or declared in the manifest, and requests them from an
 * activity. Granted status comes from the runtime check on Marshmallow and later, and from the
 * PackageManager check on older releases.
 */
package app.asset.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Stops at the first missing permission; an empty argument list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        if (permissions != null && permissions.length > 0) {
            try {
                // Request code 1 identifies the result in the activity's
                // onRequestPermissionsResult; exceptions are swallowed, and a null or empty list
                // sends no request.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            return granted;
        }
        // Before Marshmallow, permissions are granted at install, so the package's own grant state
        // is checked instead.
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            granted = false;
        }
        return granted;
    }

    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            for (String requested : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
                // Substring match, so a shorter name also matches any declared permission that
                // contains it.
                if (requested.contains(permission)) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }
}
