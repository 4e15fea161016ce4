/*
 * Runs BaseActivity.updateLocation only once both fine and coarse location permissions are held.
 * updateLocationWithCheck calls it at once when they are, and otherwise asks the system for them
 * under request code 0. The activity must pass the system's answer to onRequestPermissionsResult,
 * which calls updateLocation only when that answer grants every permission.
 */
package ru.renvara.komissar.screens.base;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissionsDispatcher {
    private static final String[] PERMISSION_UPDATELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static final int REQUEST_UPDATELOCATION = 0;

    private BaseActivityPermissionsDispatcher() {
    }

    static void updateLocationWithCheck(BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_UPDATELOCATION)) {
            target.updateLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_UPDATELOCATION, REQUEST_UPDATELOCATION);
        }
    }

    static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_UPDATELOCATION:
                // For apps targeting below M, the actually held permissions are checked too, not
                // only the grant array; any denied entry in grantResults also skips the update.
                if (((PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_UPDATELOCATION)) || !PermissionUtils.verifyPermissions(grantResults))) {
                    break;
                }
                target.updateLocation();
                break;
            default:
                break;
        }
    }
}
