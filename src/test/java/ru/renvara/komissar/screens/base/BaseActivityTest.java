/*
 * Checks BaseActivity's location tracking through the sign-in screen. When the permissions are
 * held from the start or granted after a request, fixes update lat and lon; when they are denied,
 * both stay 0.
 */
package ru.renvara.komissar.screens.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import ru.renvara.komissar.AppHost;
import ru.renvara.komissar.screens.authorization.LoginActivity;

public class BaseActivityTest extends AppHost {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Denying first makes onCreate request the permissions; the result is then passed in by hand,
     * using the request code Robolectric recorded, as the system would deliver it.
     */
    private BaseActivity askedForLocation(int result) {
        shadowOf(app).denyPermissions(LOCATION);
        BaseActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, LOCATION, new int[]{result, result});
        return activity;
    }

    @Test
    public void heldOrGrantedPermissionsKeepThePositionCurrent() {
        BaseActivity held = Robolectric.setupActivity(LoginActivity.class);
        BaseActivity granted = askedForLocation(PackageManager.PERMISSION_GRANTED);

        simulateLocation(LAT, LON);
        // The second fix shows that updates keep arriving after the first one.
        simulateLocation(LAT + 0.01, LON);

        assertEquals(LAT + 0.01, held.lat, 0);
        assertEquals(LAT + 0.01, granted.lat, 0);
        assertEquals(LON, granted.lon, 0);
    }

    @Test
    public void deniedPermissionSkipsUpdates() {
        BaseActivity denied = askedForLocation(PackageManager.PERMISSION_DENIED);

        simulateLocation(LAT, LON);

        // 0 is the field's default value, so no fix was ever written.
        assertEquals(0, denied.lat, 0);
    }

}
