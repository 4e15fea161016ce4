/*
 * Tests the screen for the request in work. Setup signs in and takes a request through
 * Api.getCrash with "time" and "15". Each test opens the screen and waits for either the place
 * text or an error dialog. The tests cover the shown fields, the navigator and phone intents, and
 * closing or cancelling the request.
 */
package ru.renvara.komissar.screens.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.renvara.komissar.AppHost;
import ru.renvara.komissar.R;
import ru.renvara.komissar.api.Api;

public class DetailActivityTest extends AppHost {

    private DetailActivity detail;

    @Before
    public void takeTheNearestRequest() {
        signIn(PHONE, PASSWORD);
        Api.getCrash("time", "15").toBlocking().first();
    }

    private DetailActivity open() throws InterruptedException {
        detail = Robolectric.setupActivity(DetailActivity.class);
        // Either outcome ends the wait, so the same helper also serves the case where no request
        // is in work.
        await(() -> detail.textViewPlace.length() > 0 || shownDialogTitle() != null);
        return detail;
    }

    private Intent click(int id) {
        detail.findViewById(id).performClick();
        // Idling lets click handlers posted to the looper run before the started intent is read; a
        // null result means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(detail).getNextStartedActivity();
    }

    private void confirm(int id) throws InterruptedException {
        click(id);
        confirm();
        await(detail::isFinishing);
    }

    @Test
    public void showsTheRequestInWork() throws Exception {
        open();

        assertEquals("ул. Тверская, 7", detail.textViewPlace.getText().toString());
        // The seeded request lies 0.3 km from the signed-in position.
        assertEquals("от Вас: 0.3 км (1 мин)", detail.textViewInterval.getText().toString());
        assertEquals("Столкновение", detail.textViewDtpType.getText().toString());
        assertEquals("2", detail.textViewDtpMembers.getText().toString());
        assertEquals("0", detail.textViewDtpAffected.getText().toString());
        // The cost is shown with grouped thousands and two decimals, and the fee on its own line.
        assertEquals("2,500.00 руб\n(комиссия: 250.00 руб)", detail.textViewCost.getText().toString());
        assertEquals("+79161234567", detail.textViewPhone.getText().toString());
        assertEquals("Анна", detail.textViewName.getText().toString());
        assertEquals("Помята дверь", detail.textViewComment.getText().toString());
        // The date is shown with the full English month name and with seconds.
        assertEquals("16 December 2026, 09:15:00", detail.textViewDate.getText().toString());
    }

    @Test
    public void navigatorRoutesOrOpensTheMarketAndPhoneDials() throws Exception {
        open();

        // With no navigator app resolvable, the tap opens that package's market page.
        assertEquals("market://details?id=ru.yandex.yandexnavi", click(R.id.ll_navigator).getDataString());
        ResolveInfo navigator = new ResolveInfo();
        navigator.activityInfo = new ActivityInfo();
        navigator.activityInfo.packageName = "ru.yandex.yandexnavi";
        navigator.activityInfo.name = "MapActivity";
        // Once an activity is registered for the route action, the next tap finds it and sends a
        // route intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP").setPackage("ru.yandex.yandexnavi"), navigator);
        Intent route = click(R.id.ll_navigator);
        assertEquals("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP", route.getAction());
        // The coordinates are sent as strings with four decimals.
        assertEquals("55.7580", route.getStringExtra("lat_to"));
        assertEquals("37.6140", route.getStringExtra("lon_to"));

        Intent dial = click(R.id.text_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+79161234567", dial.getDataString());
    }

    @Test
    public void closeAndCancelEndTheRequestAndNothingActsBeforeOneLoads() throws Exception {
        open();
        // Close asks for confirmation; after confirming, the screen finishes and the server marks
        // the request closed.
        confirm(R.id.button_close);
        assertEquals("closed", server.getCrashes().get(0).get("status").getAsString());

        // Takes the next request, so that cancel has one to act on.
        Api.getCrash("time", "15").toBlocking().first();
        open();
        confirm(R.id.button_cancel);
        assertEquals("open", server.getCrashes().get(1).get("status").getAsString());
        // After both takes, the close and the cancel, the balance should be 1500 − 250 − 200 =
        // 1050.
        assertEquals(1500 - 250 - 200, server.getUser(PHONE).get("balance").getAsDouble(), 0);

        // With nothing in work, opening the screen shows the error dialog, no intent starts, and
        // close brings up no new dialog.
        open();
        assertEquals("Ошибка", shownDialogTitle());
        MaterialDialog error = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNull(click(R.id.ll_navigator));
        assertNull(click(R.id.text_phone));
        click(R.id.button_close);
        assertEquals(error, ShadowDialog.getLatestDialog());
    }

}
