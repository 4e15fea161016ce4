/*
 * Tests the main screen after signing in and loading the first list. It covers the header,
 * grouping by time or distance, refresh and polling, position reports, taking a request, the menu,
 * exit, and top-up through the payment form. The controller is kept so tests can pause or destroy
 * the screen. Stopping the server shows what the screen does with the data it already holds.
 */
package ru.renvara.komissar.screens.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.renvara.komissar.AppHost;
import ru.renvara.komissar.R;
import ru.renvara.komissar.screens.detail.DetailActivity;
import ru.tinkoff.acquiring.sdk.PayFormActivity;

public class MainActivityTest extends AppHost {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMainScreen() throws Exception {
        signIn(PHONE, PASSWORD);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Every test starts with a loaded list.
        await(() -> rowCount() > 0);
    }

    /**
     * Creates a new holder from the adapter with view type 0 and binds the given position to it,
     * so row text can be read without a layout pass.
     */
    private CrashesListHolder row(int position) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        CrashesListHolder holder = (CrashesListHolder) list.getAdapter().onCreateViewHolder(list, 0);
        ((CrashesListAdapter) list.getAdapter()).onBindViewHolder(holder, position);
        return holder;
    }

    private int rowCount() {
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rowCount(); i++) {
            CrashesListHolder holder = row(i);
            rows.add(holder.textViewName.getText() + ": " + holder.textViewCount.getText());
        }
        return rows;
    }

    private static int avatarWidth(MainActivity screen) {
        return ((BitmapDrawable) screen.imageViewAvatar.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void headerShowsAvatarNameAndBalance() throws Exception {
        // The round avatar: 120x80 cropped to 80; without it, the 64x64 placeholder stays.
        await(() -> avatarWidth(main) == 80);
        assertEquals(80, ((BitmapDrawable) main.imageViewAvatar.getDrawable()).getBitmap().getHeight());
        assertEquals("Иван Петров", main.textViewName.getText().toString());
        // The balance is shown with grouped thousands, two decimals and the ruble sign.
        assertEquals("1,500.00 ₽", main.textViewBalance.getText().toString());
        // Once the server is stopped, the new screen's avatar request fails.
        server.stop();
        assertEquals(64, avatarWidth(Robolectric.setupActivity(MainActivity.class)));
    }

    @Test
    public void listGroupsByTimeOrDistanceAndFollowsTheServer() throws Exception {
        // The seeded distances are 0.3, 1.9, 5.7 and 18.3 km; the first two share the 15-minute
        // group, which gives counts of 2, 1 and 1.
        assertEquals(List.of("15 мин: Найдено: 2 ДТП", "30 мин: Найдено: 1 ДТП", "Более 45 мин: Найдено: 1 ДТП"), rows());
        // The server is stopped before the toggle, so the distance groups must come from the list
        // the screen already holds.
        server.stop();
        main.imageViewCheck.performClick();
        // By distance, each request gets its own group: 0.3 km under 1.50, 1.9 under 3.00, 5.7
        // under 6.00, and 18.3 over 12.
        assertEquals(List.of("1.50 км: Найдено: 1 ДТП", "3.00 км: Найдено: 1 ДТП", "6.00 км: Найдено: 1 ДТП",
                "Более 12 км: Найдено: 1 ДТП"), rows());
        // With no list fetched, toggling only switches the mode.
        MainActivity offline = Robolectric.setupActivity(MainActivity.class);
        // The new screen's first fetch fails before the toggle is pressed; the test passes as long
        // as the toggle does not throw.
        await(() -> "Ошибка".equals(shownDialogTitle()));
        offline.imageViewCheck.performClick();
    }

    @Test
    public void refreshAndPollingRefetchUntilPausedAndEmptyTextShows() throws Exception {
        // After the first request is closed, refresh fetches again at once, and the 15-minute
        // group drops to one.
        server.getCrashes().get(0).addProperty("status", "closed");
        main.findViewById(R.id.image_refresh).performClick();
        await(() -> rows().get(0).equals("15 мин: Найдено: 1 ДТП"));

        // Closed requests leave the open list, as if others had taken them.
        server.getCrashes().forEach(crash -> crash.addProperty("status", "closed"));
        // Moving the clock forward 30 seconds triggers the polling fetch with no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> rowCount() == 0);
        // An empty list shows the empty layout with the screen's empty text.
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("Заявок пока нет", ((TextView) main.findViewById(R.id.empty_text)).getText().toString());

        server.getCrashes().get(1).addProperty("status", "open");
        // After pausing, 30 more seconds, and a short real wait for any late answer, the list is
        // still empty even though a request was reopened, so polling stops on pause.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rowCount());
    }

    @Test
    public void positionIsReportedEvery10SecondsWhileTheScreenLives() throws Exception {
        // The fix updates lat, and 10 seconds of looper time lets the screen send it to the
        // server.
        simulateLocation(LAT + 0.01, LON);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> server.getUser(PHONE).get("lat").getAsDouble() == LAT + 0.01);

        // After destroy, a new fix and 10 more seconds leave the server's stored position
        // unchanged.
        controller.pause().stop().destroy();
        simulateLocation(LAT + 0.02, LON);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The real sleep gives a request still running on a background thread time to reach the
        // server before the check.
        Thread.sleep(300);
        assertEquals(LAT + 0.01, server.getUser(PHONE).get("lat").getAsDouble(), 0);
    }

    @Test
    public void tappingAGroupTakesItsNearestRequestIntoWork() throws Exception {
        // Tapping the first group asks for confirmation; confirming puts request 0 in work, takes
        // 250 from the 1500 balance and opens the detail screen.
        row(0).itemView.performClick();
        confirm();

        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("work", server.getCrashes().get(0).get("status").getAsString());
        assertEquals(1500 - 250, server.getUser(PHONE).get("balance").getAsDouble(), 0);
    }

    @Test
    public void menuUpdatesUserInfoAndOpensTheRequestInWork() throws Exception {
        // The balance is changed on the server, and the update item then brings it into the
        // header.
        server.getUser(PHONE).addProperty("balance", 2000.0);
        shadowOf(main).clickMenuItem(R.id.action_update_user_info);
        await(() -> main.textViewBalance.getText().toString().equals("2,000.00 ₽"));

        shadowOf(main).clickMenuItem(R.id.action_in_work);
        // With nothing in work, the in-work item shows the error dialog; once the server marks
        // request 0 as in work with worker 1, the item opens the detail screen.
        await(() -> "Ошибка".equals(shownDialogTitle()));
        server.getCrashes().get(0).addProperty("status", "work");
        server.getCrashes().get(0).addProperty("worker", "1");
        shadowOf(main).clickMenuItem(R.id.action_in_work);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitClearsTheUserAndBackOrHomeAskBeforeClosing() throws Exception {
        // Back and the home item both ask the same close question, and confirming finishes the
        // screen.
        main.onBackPressed();
        assertEquals("Закрыть", shownDialogTitle());
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals("Закрыть", shownDialogTitle());
        confirm();
        assertTrue(main.isFinishing());

        // A second screen tests exit: confirming finishes it and sets the stored token to the
        // empty string.
        MainActivity other = Robolectric.setupActivity(MainActivity.class);
        shadowOf(other).clickMenuItem(R.id.action_exit);
        assertEquals("Выход", shownDialogTitle());
        confirm();
        assertTrue(other.isFinishing());
        assertEquals("", Hawk.get("user_token"));
    }

    @Test
    public void topUpRegistersThePaymentInKopecksAndOpensThePaymentForm() throws Exception {
        main.findViewById(R.id.image_replenish_account).performClick();
        MaterialDialog sum = (MaterialDialog) ShadowDialog.getLatestDialog();
        // An empty sum starts nothing when confirmed.
        sum.getInputEditText().setText("");
        confirm();
        await(() -> true);
        assertNull(shadowOf(main).peekNextStartedActivity());

        // The amount 150.5 is sent to both the server and the form as 15050 kopecks, that is,
        // times 100.
        main.findViewById(R.id.image_replenish_account).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("150.5");
        confirm();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(PayFormActivity.class.getName(), form.getComponent().getClassName());
        // The order id comes from the server's registration answer, and the first order gets 1.
        assertEquals("1", form.getStringExtra(PayFormActivity.EXTRA_ORDER_ID));
        assertEquals(15050, form.getLongExtra(PayFormActivity.EXTRA_AMOUNT, 0));
        assertEquals(15050, server.getOrders().get(0).get("sum").getAsLong());

        // The stand-in form answers unpaid: the error dialog, then the token is validated again.
        Activity payForm = Robolectric.buildActivity(PayFormActivity.class, form).setup().get();
        // Returns the form's own result code to the main screen, as the system would on return.
        shadowOf(main).receiveResult(form, shadowOf(payForm).getResultCode(), null);
        assertEquals("Ошибка", shownDialogTitle());
        // The balance changes on the server before confirming, so the fetch that follows the
        // dialog shows the new value.
        server.getUser(PHONE).addProperty("balance", 1650.5);
        confirm();
        await(() -> main.textViewBalance.getText().toString().equals("1,650.50 ₽"));

        // A RESULT_OK from the form shows the success dialog.
        shadowOf(main).receiveResult(form, Activity.RESULT_OK, null);
        assertEquals("Успешно", shownDialogTitle());
    }

}
