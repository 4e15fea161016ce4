/*
 * Shows the user's header and a list of open crash requests, keeps both fresh, and lets the user
 * take a request, open the request in work, top up the balance or log out. Two self-reposting
 * runnables drive the polling: coordinates are sent every 10 seconds from onCreate until
 * onDestroy, and the list is refetched every 30 seconds from onResume until onPause. The time flag
 * is shared state that picks both the ordering parameter sent to the API and which of the two
 * cached lists is shown. Network calls run on the io scheduler, deliver on the main thread and are
 * added to compositeSubscription. A top-up first registers a payment on the server for an order
 * id, then opens the SDK payment form and reports its result in a dialog.
 */
package ru.renvara.komissar.screens.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import ru.renvara.komissar.R;
import ru.renvara.komissar.api.Api;
import ru.renvara.komissar.models.CrashesListItem;
import ru.renvara.komissar.models.User;
import ru.renvara.komissar.models.responses.CrashesResponse;
import ru.renvara.komissar.repository.UserRepository;
import ru.renvara.komissar.screens.base.BaseListActivity;
import ru.renvara.komissar.screens.detail.DetailActivity;
import ru.renvara.komissar.utils.StringUtils;
import ru.tinkoff.acquiring.sdk.Money;
import ru.tinkoff.acquiring.sdk.PayFormActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseListActivity<CrashesListAdapter> implements CrashesListAdapter.OnClickListener {
    /**
     * Delays are in milliseconds for postDelayed, so coordinates repeat every 10 seconds and the
     * list every 30 seconds.
     */
    private static final int UPDATE_COORDINATES_PERIOD = 10000; // Для отправки координат
    private static final int UPDATE_LIST_PERIOD = 30000; // Для списка заявок
    private static final String PARAM_TIME = "time";
    private static final String PARAM_DISTANCE = "distance";

    @BindView(R.id.image_avatar) ImageView imageViewAvatar;
    @BindView(R.id.text_name) TextView textViewName;
    @BindView(R.id.text_balance) TextView textViewBalance;
    @BindView(R.id.imaga_check) ImageView imageViewCheck;

    /**
     * Static, so both handlers are shared by every instance of this activity; the stop methods use
     * removeCallbacksAndMessages(null), which drops every pending callback on that handler, not
     * just one runnable.
     */
    private static final Handler handlerCoordinates = new Handler();
    private static final Handler handlerList = new Handler();
    /**
     * True shows and requests the time-ordered list, false the distance-ordered one; only
     * onCheckClick flips it.
     */
    private boolean time = true;
    /**
     * Last successful list response, holding both lists; null until the first fetch succeeds,
     * which updateList checks.
     */
    private CrashesResponse crashes;
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv5yse9ka3ZQE0feuGtem\n" +
            "Yv3IqOlLck8zHUM7lTr0za6lXTszRSXfUO7jMb+L5C7e2QNFs+7sIX2OQJ6a+HG8\n" +
            "kr+jwJ4tS3cVsWtd9NXpsU40PE4MeNr5RqiNXjcDxA+L4OsEm/BlyFOEOh2epGyY\n" +
            "Ud5/iO3OiQFRNicomT2saQYAeqIwuELPs1XpLk9HLx5qPbm8fRrQhjeUD5TLO8b+\n" +
            "4yCnObe8vy/BMUwBfq+ieWADIjwWCMp2KTpMGLz48qnaD9kdrYJ0iyHqzb2mkDhd\n" +
            "Izkim24A3lWoYitJCBrrB2xM05sm9+OdCI1f7nPNJbl5URHobSwR94IRGT7CJcUj\n" +
            "vwIDAQAB";

    private static final String PASSWORD = "YOUR_TERMINAL_PASSWORD";
    private static final String TERMINAL_KEY = "YOUR_TERMINAL_KEY";
    /**
     * Matched in onActivityResult to recognize the payment form's result.
     */
    private static final int REQUEST_CODE_PAYMENT = 22;

    @Override protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toolbar != null) {
            assert getSupportActionBar() != null;
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        initList();
        // Coordinate sending starts here and stops only in onDestroy, so unlike list polling it
        // keeps running while the activity is paused.
        startUpdateCoordinates();
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CrashesListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        updateEmptyView();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        stopUpdateCoordinates();
    }

    @Override protected void onResume() {
        super.onResume();
        // Polling restarts on each resume and initHeader rereads the repository's user, so the
        // header is rebuilt every time the screen returns.
        startUpdateList();
        initHeader();
    }

    private void initHeader() {
        // Assumes the repository holds a user; a null here would throw on getAvatar.
        User user = UserRepository.getInstance().getUser();

        Drawable placeholder = ContextCompat.getDrawable(this, R.drawable.avatar);

        // The placeholder shows while the avatar loads; centerCrop followed by the circle
        // transform yields a round avatar.
        Glide.with(this)
                .load(user.getAvatar())
                .placeholder(placeholder)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade()
                .into(imageViewAvatar);
        textViewName.setText(user.getName());
        // The pattern forces two decimals, at least one integer digit and thousands grouping with
        // the default locale's symbols: under an English locale 1234.5 becomes 1,234.50 and 0.5
        // becomes 0.50.
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
        String balance = decimalFormat.format(user.getBalance());
        textViewBalance.setText(balance + " ₽");
    }

    @Override protected void onPause() {
        super.onPause();
        // Stops the list refresh while hidden; onResume posts it again, so paired calls keep a
        // single runnable queued.
        stopUpdateList();
    }

    /*
     * Начало и остановка отправки данных
     * */
    private void startUpdateCoordinates() {
        // Sends once immediately, then the runnable repeats by reposting itself.
        sendCoordinates();
        handlerCoordinates.postDelayed(runnableCoordinates, UPDATE_COORDINATES_PERIOD);
    }

    private void stopUpdateCoordinates() {
        handlerCoordinates.removeCallbacksAndMessages(null);
    }

    private final Runnable runnableCoordinates = new Runnable() {
        @Override public void run() {
            sendCoordinates();
            // Reposting at the end of each run is what keeps the loop going; removing the
            // handler's callbacks is the only way it ends.
            handlerCoordinates.postDelayed(runnableCoordinates, UPDATE_COORDINATES_PERIOD);
        }
    };

    /**
     * Отправка координат
     */
    private void sendCoordinates() {
        // Both coordinates must be non-zero; if either is 0.0 this tick sends nothing and waits
        // for the next.
        if (lat != 0. && lon != 0.) {
            // The emitted user is ignored and only errors reach handleError; hideLoading runs on
            // every notification, including completion and error.
            compositeSubscription.add(Api.sendCoordinates(lat, lon)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEach(notification -> hideLoading())
                    .subscribe(user -> {
                    }, throwable -> handleError(throwable)));
        }
    }

    /*
     * Начало и остановка периодического отслеживания списка заявок
     * */
    private void startUpdateList() {
        // The loading indicator is shown only for this first fetch; later ticks refresh without
        // showing it.
        showLoading();
        getCrashes();
        handlerList.postDelayed(runnableList, UPDATE_LIST_PERIOD);
    }

    private void stopUpdateList() {
        handlerList.removeCallbacksAndMessages(null);
    }

    private final Runnable runnableList = new Runnable() {
        @Override public void run() {
            getCrashes();
            handlerList.postDelayed(runnableList, UPDATE_LIST_PERIOD);
        }
    };

    /*
     * Получение списка заявок
     * */
    private void getCrashes() {
        // Asks for the list in the current ordering; the response carries both lists, so toggling
        // later redraws without refetching.
        compositeSubscription.add(Api.getCrashes(time ? PARAM_TIME : PARAM_DISTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(notification -> hideLoading())
                .subscribe(this::updateData, throwable -> handleError(throwable)));
    }

    /**
     * Получение заявки и открытие DetailActivity
     *
     * @param id идентификатор заявки
     */
    private void getCrash(String id) {
        // The current mode is sent with the id; the emitted crash is not used, and DetailActivity
        // opens on success.
        compositeSubscription.add(Api.getCrash(time ? PARAM_TIME : PARAM_DISTANCE, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(crash -> startDetailActivity(), throwable -> handleError(throwable)));
    }

    /**
     * Fetches the in-work request and opens DetailActivity on success, the same way as getCrash
     * but without an id or mode.
     */
    private void getWorkCrash() {
        compositeSubscription.add(Api.getWorkCrash()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(crash -> startDetailActivity(), throwable -> handleError(throwable)));
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to super, whose result is returned whether or not an item was
        // handled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                showCloseAppDialog();
                break;
            case R.id.action_update_user_info:
                // Refreshing user info means revalidating the stored token; on success the header
                // is redrawn.
                isValidToken(UserRepository.getInstance().getUser().getToken());
                break;
            case R.id.action_in_work:
                getWorkCrash();
                break;
            case R.id.action_exit:
                showExitDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it only opens the
        // confirmation dialog.
        showCloseAppDialog();
    }

    /**
     * Обновляем данные из списка заявок
     */
    private void updateData(CrashesResponse crashesResponse) {
        // The whole response is cached so onCheckClick can switch lists without another request.
        crashes = crashesResponse;
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
        // The header balance is also taken from each list response, so it updates with every poll,
        // formatted as in initHeader.
        String balance = decimalFormat.format(crashes.getUserBlance());
        textViewBalance.setText(balance + " ₽");
        updateList();
    }

    /**
     * Обновление списка заявок
     */
    private void updateList() {
        // Before the first response, or after a failed fetch, there is nothing to redraw.
        if (crashes == null) {
            return;
        }
        if (time) {
            // The flag passed to the adapter matches the mode: true with the time list, false with
            // the distance list.
            adapter.update(crashes.getTimeList(), true);
        } else {
            adapter.update(crashes.getDistanceList(), false);
        }
        updateEmptyView();
    }

    @Override public int getEmptyText() {
        return R.string.main_not_crashes;
    }

    /**
     * Переключение между ближайший по времени и по расстоянию
     */
    @OnClick(R.id.imaga_check) void onCheckClick() {
        // Flips the mode, swaps the button icon and redraws from the cached response; the next
        // fetch then requests the new ordering.
        time = !time;
        if (time) {
            imageViewCheck.setImageResource(R.drawable.btn_check_time);
        } else {
            imageViewCheck.setImageResource(R.drawable.btn_check_distance);
        }
        updateList();
    }

    @OnClick(R.id.image_refresh) void onClickRefreshList() {
        // A manual fetch on top of the polling; the 30-second timer is not reset.
        showLoading();
        getCrashes();
    }

    @OnClick(R.id.image_replenish_account) void onReplenishClick() {
        new MaterialDialog.Builder(this)
                .title(R.string.main_replenish_account)
                .content(R.string.main_input_sum)
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input(null, null, (dialog, input) -> {
                    String inputString = input.toString();
                    // Empty input is ignored; otherwise the text is parsed as a float, so "150.5"
                    // registers a payment of 150.5.
                    if (StringUtils.isNonEmpty(inputString)) {
                        registerPayment(Float.parseFloat(inputString));
                    }
                })
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .show();
    }

    private void registerPayment(float sum) {
        // The server registers the payment and returns the order id the form needs; the same sum
        // is passed on to the form.
        compositeSubscription.add(Api.registerPayment(sum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(paymentRegisterResponse -> startPayFormActivity(sum, paymentRegisterResponse.getOrderId()),
                        throwable -> handleError(throwable)));
    }

    private void startPayFormActivity(float sum, String orderId) {
        // Converts the float sum to a ruble amount for the form; the request code lets
        // onActivityResult recognize its result.
        Money amount = Money.ofRubles(sum);
        PayFormActivity.init(TERMINAL_KEY, PASSWORD, PUBLIC_KEY)
                .prepare(orderId, amount, "Аварийный комиссар", "Пополнение счета", null, null, false, true)
                .startActivityForResult(this, REQUEST_CODE_PAYMENT);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("CODE" + requestCode, "RESULT" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the payment request counts as success and every other code takes the
        // error branch; both dialogs revalidate the token on OK so the header balance is reloaded.
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            new MaterialDialog.Builder(this)
                    .title("Успешно")
                    .content("Банк принял Ваш платеж, в течении нескольких минут баланс Вашего аккаунта будет пополнен, " +
                            "Вы можете обновить информацию о балансе через меню. Спасибо!")
                    .positiveText("Ок")
                    .onPositive((dialog, which) -> isValidToken(UserRepository.getInstance().getUser().getToken()))
                    .show();
        } else {
            new MaterialDialog.Builder(this)
                    .title("Ошибка")
                    .content("Попробуйте оплатить еще раз позже. Спасибо!")
                    .positiveText("Ок")
                    .onPositive((dialog, which) -> isValidToken(UserRepository.getInstance().getUser().getToken()))
                    .show();
        }
    }

    private void isValidToken(String token) {
        // Current lat and lon go with the token; on success initHeader rereads the user from the
        // repository rather than using the emitted value.
        compositeSubscription.add(UserRepository.getInstance().isValidToken(token, lat, lon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(user -> initHeader(), throwable -> handleError(throwable)));
    }

    /**
     * Обработчик нажатия из списка заявок
     *
     * @param crash данные по заявке из списка
     */
    @Override public void onCrashesClick(CrashesListItem crash) {
        // Nothing is fetched until the user confirms; on OK the item's name is passed to getCrash
        // as its id.
        new MaterialDialog.Builder(this)
                .title("Внимание")
                .content("Принимая данную заявку, вы обязуетесь выполнить функции аварийного комиссара в вопросе оформления ДТП по назначенному адресу")
                .positiveText("Ок")
                .onPositive((dialog, which) -> getCrash(crash.getName()))
                .negativeText("Отмена")
                .show();
    }

    /**
     * Открытие деталей заявки
     */
    private void startDetailActivity() {
        Intent intent = new Intent(this, DetailActivity.class);
        // No extras are attached to the intent.
        startActivity(intent);
    }

    private void showCloseAppDialog() {
        new MaterialDialog.Builder(this)
                .title("Закрыть")
                .content("Вы уверены что хотите закрыть приложение?")
                .positiveText("Да")
                .onPositive((dialog, which) -> finish())
                .negativeText("Нет")
                .show();
    }

    private void showExitDialog() {
        new MaterialDialog.Builder(this)
                .title("Выход")
                .content("Вы уверены что хотите выйти?")
                .positiveText("Да")
                .onPositive((dialog, which) -> exit())
                .negativeText("Нет")
                .show();
    }

    private void exit() {
        // The repository's exit runs before finish, and this screen only closes itself without
        // starting another.
        UserRepository.getInstance().exit();
        finish();
    }
}
