/*
 * Stand-in for the grantor permission library: asks the Context what is held. A request checks
 * again and reports those still missing; it shows no dialog of its own.
 */
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Context context, PermissionListener listener, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.permissionGranted(permissions);
        } else {
            listener.permissionDenied(missing.toArray(new String[0]));
        }
    }
}
