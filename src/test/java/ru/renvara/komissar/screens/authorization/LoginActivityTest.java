/*
 * Drives the sign-in screen against the test server. A successful sign-in shows a location dialog
 * until a fix arrives; it then reports the position, stores the user and opens the main screen.
 */
package ru.renvara.komissar.screens.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.renvara.komissar.AppHost;
import ru.renvara.komissar.repository.UserRepository;
import ru.renvara.komissar.screens.main.MainActivity;

public class LoginActivityTest extends AppHost {

    private static final String LOCATION_DIALOG = "Определение местоположения";

    /**
     * The screen is already resumed before the typing starts; the click sends the request, whose
     * answer is handled only while await idles the looper.
     */
    private LoginActivity typeAndSignIn(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.editTextPhone.setText(phone);
        login.editTextPassword.setText(password);
        login.buttonLogin.performClick();
        return login;
    }

    private void assertOpensMainScreenAfterAFix(LoginActivity login) throws InterruptedException {
        // The fix is delivered only after the dialog shows, so it arrives while the screen is
        // waiting for one.
        await(() -> LOCATION_DIALOG.equals(shownDialogTitle()));
        simulateLocation(LAT, LON);
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The lat stored on the server shows that the fix reached it, and the name in Hawk shows
        // that the profile was saved.
        assertEquals(LAT, server.getUser(PHONE).get("lat").getAsDouble(), 0);
        assertEquals("Иван Петров", Hawk.get("user_name"));
    }

    @Test
    public void signInStoresTheTokenAndOpensTheMainScreenAfterAFix() throws Exception {
        LoginActivity login = typeAndSignIn(PHONE, PASSWORD);

        assertOpensMainScreenAfterAFix(login);
        // The stored token must have the test server's 32-character form.
        assertEquals(32, Hawk.<String>get("user_token").length());
    }

    @Test
    public void storedTokenSkipsTheForm() throws Exception {
        signIn(PHONE, PASSWORD);

        // signIn has already stored a token, so opening the screen goes straight to the location
        // dialog with no typing.
        assertOpensMainScreenAfterAFix(Robolectric.setupActivity(LoginActivity.class));
    }

    @Test
    public void emptyFieldDoesNothing() throws Exception {
        LoginActivity login = typeAndSignIn(PHONE, "");
        // A condition that is always true only drains the looper once, so any dialog would already
        // have been posted.
        await(() -> true);

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The token is still the empty string that exit left during setup.
        assertEquals("", UserRepository.getInstance().getUser().getToken());
    }

    @Test
    public void locationServicesOffShowsANoticeAndStays() throws Exception {
        // With location turned off before the screen opens, the screen shows its warning dialog
        // and stays open.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        LoginActivity login = typeAndSignIn(PHONE, PASSWORD);

        await(() -> "Внимание".equals(shownDialogTitle()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersText() throws Exception {
        LoginActivity login = typeAndSignIn(PHONE, "wrong");

        // handleError gives every error dialog this title, and the dialog's content is the
        // server's message.
        await(() -> "Ошибка".equals(shownDialogTitle()));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Неверный телефон или пароль", dialog.getContentView().getText().toString());
        assertTrue(UserRepository.getInstance().getUser().getToken().isEmpty());
        assertFalse(login.isFinishing());
    }

}
