package ru.renvara.komissar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import ru.renvara.komissar.repository.UserRepository;

/**
 * The host and the server for the app's tests: a fresh backend stand-in on a loopback port with the
 * app pointed at it, no signed-in user, location on and permitted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    public static final String PHONE = "79990000001";
    public static final String PASSWORD = "secret11";
    /** Red Square; the seeded requests lie 0.3, 1.9, 5.7 and 18.3 km from it. */
    public static final double LAT = 55.7558;
    public static final double LON = 37.6173;

    protected BackendServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = new BackendServer(0);
        System.setProperty("komissar.api.url", server.getApiUrl());
        app = RuntimeEnvironment.getApplication();
        UserRepository.getInstance().exit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    @After
    public void stopHost() {
        // Runs what clicks left posted, such as the re-enabling of debounced click listeners.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Signs in through the repository, as the sign-in screen does, at LAT, LON. */
    protected void signIn(String phone, String password) {
        String token = UserRepository.getInstance().login(phone, password).toBlocking().first();
        UserRepository.getInstance().isValidToken(token, LAT, LON).toBlocking().first();
    }

    /** Delivers a position fix to every location listener, a few seconds after the last. */
    protected void simulateLocation(double lat, double lon) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(location);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the dialog shown last, while it shows; null when none shows. */
    protected static String shownDialogTitle() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getTitleView().getText().toString() : null;
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Runs the main looper until the condition holds, as answers from the server arrive. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

}
