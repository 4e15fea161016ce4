/*
 * Checks that the app instance is registered and that Hawk storage is ready and returns a stored
 * value. It also checks that the current activity follows a sign-in screen from resume until
 * destroy.
 */
package ru.renvara.komissar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.renvara.komissar.AppHost;
import ru.renvara.komissar.screens.authorization.LoginActivity;

public class KomissarAppTest extends AppHost {

    @Test
    public void startReadiesStorageAndTracksTheCurrentActivity() {
        assertSame(app, KomissarApp.getInstance());
        assertTrue(Hawk.isBuilt());
        Hawk.put("key", "value");
        assertEquals("value", Hawk.get("key"));

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertSame(login.get(), KomissarApp.getCurrentActivity());
        // Pause and stop leave the field set, and only destroy clears it, as
        // ActivityLifecycleListener does.
        login.pause().stop().destroy();
        assertNull(KomissarApp.getCurrentActivity());
    }

}
