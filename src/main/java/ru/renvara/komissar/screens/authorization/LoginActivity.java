/*
 * Runs the sign-in screen. On resume, a saved non-empty token starts the location step at once;
 * otherwise a successful phone-and-password login does. That step takes a single location fix and
 * sends the coordinates with the repository's current token to isValidToken; success opens
 * MainActivity and closes this screen. Network calls run on the io scheduler, deliver on the main
 * thread, are added to compositeSubscription, and send failures to handleError. The progress
 * dialog is built once in onCreate and is shown while a fix is pending.
 */
package ru.renvara.komissar.screens.authorization;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;

import ru.renvara.komissar.R;
import ru.renvara.komissar.repository.UserRepository;
import ru.renvara.komissar.screens.base.BaseActivity;
import ru.renvara.komissar.screens.main.MainActivity;
import ru.renvara.komissar.utils.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText editTextPhone;

    @BindView(R.id.edit_password)
    EditText editTextPassword;

    @BindView(R.id.button_login)
    Button buttonLogin;

    private MaterialDialog updateLocationDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        // Built here once, so getLocation and onDestroy can use updateLocationDialog without null
        // checks.
        initUpdateLocationDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With a saved non-empty token the form is skipped, so every resume with a token restarts
        // locating and the token check.
        String token = UserRepository.getInstance().getUser().getToken();
        if (StringUtils.isNonEmpty(token)) {
            getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away so its window is not left attached to a
        // destroyed activity.
        if (updateLocationDialog.isShowing())
            updateLocationDialog.dismiss();
        super.onDestroy();
    }

    @OnClick(R.id.button_login)
    void onLoginClick() {
        login();
    }

    private void login() {
        String phone = editTextPhone.getText().toString();
        // Checks are emptiness only, and a failed check returns silently with no message to the
        // user.
        if (!checkPhone(phone)) return;

        String password = editTextPassword.getText().toString();
        if (!checkPassword(password)) return;

        // doOnEach calls hideLoading on every notification (next, error, completed), so it can run
        // more than once per call. The token emitted by login is ignored; getLocation later reads
        // the token from the repository's current user instead.
        compositeSubscription.add(
                UserRepository.getInstance().login(phone, password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnEach(notification -> hideLoading())
                        .subscribe(
                                token -> getLocation(),
                                this::handleError
                        ));
    }

    private void getLocation() {
        // With location services off, only a warning dialog is shown and the flow stops here; a
        // later resume with a saved token tries again.
        if (!SmartLocation.with(this).location().state().locationServicesEnabled()) {
            new MaterialDialog.Builder(this)
                    .title("Внимание")
                    .content("Для продолжения работы с приложением, Вам необходимо включить определение местоположения в настойках вашего телефона.")
                    .negativeText("Ок")
                    .show();
        } else {
            updateLocationDialog.show();
            SmartLocation.with(this)
                    .location()
                    .config(LocationParams.NAVIGATION)
                    .oneFix()
                    .start(location -> {
                        if (updateLocationDialog.isShowing())
                            updateLocationDialog.dismiss();
                        // Coordinates are kept in lat and lon, which isValidToken then sends to
                        // the repository.
                        lat = location.getLatitude();
                        lon = location.getLongitude();
                        Log.e("LAT", Double.toString(lat));
                        Log.e("LON", Double.toString(lon));
                        String token = UserRepository.getInstance().getUser().getToken();
                        isValidToken(token);
                    });
        }
    }

    private void isValidToken(String token) {
        // Any emitted user opens the main screen; on error the user stays on this screen.
        compositeSubscription.add(
                UserRepository.getInstance().isValidToken(token, lat, lon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doOnEach(notification -> hideLoading())
                .subscribe(
                        user -> startMainActivity(),
                        this::handleError
                ));
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from MainActivity does not
        // return to login.
        finish();
    }

    private boolean checkPhone(String phone) {
        return !StringUtils.isEmpty(phone);
    }

    private boolean checkPassword(String password) {
        return !StringUtils.isEmpty(password);
    }

    private void initUpdateLocationDialog() {
        updateLocationDialog =
                new MaterialDialog.Builder(this)
                        .progress(true, 0)
                        .title("Определение местоположения")
                        .content(R.string.dialog_loading_content)
                        .cancelable(false)
                        .build();
    }
}
