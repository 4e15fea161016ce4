/*
 * Screen for the crash request currently taken in work. On every resume it fetches that request
 * from Api on an IO thread, shows loading while the call runs, and fills the text views and the
 * crash field on the main thread. The click handlers read the crash field to build a route, dial
 * the contact or word the close dialog. Closing or cancelling is confirmed in a dialog, calls the
 * matching Api method and finishes the activity on success; every failure goes to handleError.
 */
package ru.renvara.komissar.screens.detail;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.DecimalFormat;
import java.util.List;

import ru.renvara.komissar.R;
import ru.renvara.komissar.api.Api;
import ru.renvara.komissar.models.Crash;
import ru.renvara.komissar.screens.base.BaseActivity;
import ru.renvara.komissar.utils.DateUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailActivity extends BaseActivity {

    @BindView(R.id.text_dtp_members)
    TextView textViewDtpMembers;
    @BindView(R.id.text_dtp_affected)
    TextView textViewDtpAffected;
    @BindView(R.id.text_dtp_type)
    TextView textViewDtpType;
    @BindView(R.id.text_cost)
    TextView textViewCost;
    @BindView(R.id.text_place)
    TextView textViewPlace;
    @BindView(R.id.text_phone)
    TextView textViewPhone;
    @BindView(R.id.text_name)
    TextView textViewName;
    @BindView(R.id.text_comment)
    TextView textViewComment;
    @BindView(R.id.text_date)
    TextView textViewDate;
    @BindView(R.id.text_interval)
    TextView textViewInterval;

    /**
     * Last loaded request; it stays null until the first fetch succeeds, so the navigator, phone
     * and close clicks do nothing before then.
     */
    private Crash crash;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Up navigation is enabled only when the base class provides a toolbar.
        if (toolbar != null) {
            assert getSupportActionBar() != null;
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on each resume, so the screen is current after returning from the navigator or
        // the dialer.
        getWorkCrash();
    }

    private void getWorkCrash() {
        // doOnEach fires for the item and for the error or completion, so loading is hidden on
        // every outcome.
        compositeSubscription.add(Api.getWorkCrash()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(crashResponse -> {
                    updateData(crashResponse.getCrash());
                }, throwable -> {
                    handleError(throwable);
                }));
    }

    private void finishWorkCrash() {
        // Reports the request as done; the result value is ignored and the screen closes once the
        // call succeeds.
        compositeSubscription.add(Api.finishWorkCrash()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> {
                    finish();
                }, throwable -> {
                    handleError(throwable);
                }));
    }

    private void cancelWorkCrash() {
        // Gives up the request; the result value is ignored and the screen closes once the call
        // succeeds.
        compositeSubscription.add(Api.cancelWorkCrash()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> showLoading())
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> {
                    finish();
                }, throwable -> {
                    handleError(throwable);
                }));
    }

    private void updateData(Crash crash) {
        this.crash = crash;
        textViewPlace.setText(crash.getPlaceNearHouse());
        textViewInterval.setText("от Вас: " + crash.getDistanceInterval() + " (" + crash.getTimeInterval() + ")");
        textViewDtpType.setText(crash.getDtpType());
        textViewDtpMembers.setText(crash.getDtpMembers());
        textViewDtpAffected.setText(crash.getDtpAffected());

        // Groups digits by three and always prints two decimals: 12345.5 becomes "12,345.50" in an
        // English locale. The grouping and decimal symbols come from the default locale.
        DecimalFormat df = new DecimalFormat("###,###,##0.00");
        String cost = df.format(crash.getCost()) + " руб";
        cost += "\n(комиссия: " + df.format(crash.getComission()) + " руб)";
        textViewCost.setText(cost);
        // A plus sign is prepended here and in onPhoneClick.
        textViewPhone.setText("+" + crash.getPhone());
        textViewName.setText(crash.getContactName());
        textViewComment.setText(crash.getComment());
        // The creation time arrives as an API date string and is parsed before being formatted for
        // display.
        textViewDate.setText(DateUtils.formatDateTime(DateUtils.getDateTimeFromStringApiDate(crash.getCreateTime())));
    }

    @OnClick(R.id.ll_navigator)
    void onNavigatorClick() {
        if (crash != null) {
            // The route intent is bound to one navigator package; queryIntentActivities reveals
            // whether that app can handle it.
            Intent intent = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
            intent.setPackage("ru.yandex.yandexnavi");
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

            // The coordinates are added only to the route intent. When no activity matches, the
            // intent is replaced by a store page for the navigator app.
            if (list != null && list.size() != 0) {
                intent.putExtra("lat_to", crash.getLat());
                intent.putExtra("lon_to", crash.getLon());
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=ru.yandex.yandexnavi"));
            }
            startActivity(intent);
        }
    }

    @OnClick(R.id.text_phone)
    void onPhoneClick() {
        if (crash != null) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + crash.getPhone()));
            phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(phoneIntent);
        }
    }

    @OnClick(R.id.button_close)
    void onCloseClick() {
        // No dialog is shown before the request loads, because its message includes the request's
        // address.
        if (crash == null) {
            return;
        }
        new MaterialDialog.Builder(this)
                .title("Внимание")
                .content("Закрывая заявку вы подтверждаете факт исполнения функций аварийного комиссара в вопросе оформления ДТП по адресу: " + crash.getPlaceNearHouse())
                .positiveText("Да")
                .onPositive((dialog, which) ->
                        finishWorkCrash())
                .negativeText("Нет")
                .show();
    }

    @OnClick(R.id.button_cancel)
    void onCancelClick() {
        // Unlike close, this dialog is shown even before the request loads, since its text needs
        // no crash data.
        new MaterialDialog.Builder(this)
                .title("Внимание")
                .content("Вы уверены, что хотите отказаться от заявки? Комиссия за взятие заявки не возвращается")
                .positiveText("Да")
                .onPositive((dialog, which) ->
                        cancelWorkCrash())
                .negativeText("Нет")
                .show();
    }
}
