/*
 * Gives screen subclasses a shared onCreate: it inflates getLayoutId, binds the views, installs
 * the toolbar when the layout has one, builds a modal loading dialog, and checks the location
 * permissions through the dispatcher, which calls updateLocation once they are held. Subclasses
 * put their Rx subscriptions in compositeSubscription. onDestroy ends those subscriptions, stops
 * location updates and closes the dialog.
 */
package ru.renvara.komissar.screens.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import io.nlopez.smartlocation.SmartLocation;

import ru.renvara.komissar.R;

import rx.subscriptions.CompositeSubscription;

/**
 * Sets the screen's layout and bindings, the optional toolbar as the action bar, a loading dialog,
 * error dialogs, and keeps lat and lon current from location updates once the location permissions
 * are held.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Nullable
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * clear() unsubscribes everything added so far but keeps the container open for new additions.
     */
    protected final CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Both fields read 0 until the first fix arrives.
     */
    protected double lat;
    protected double lon;

    private MaterialDialog loadingDialog;

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before ButterKnife.bind, which looks up the annotated views in the
        // inflated layout.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        loadingDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .content(R.string.dialog_loading_content)
                .cancelable(false)
                .build();
        // This runs last so the toolbar and the dialog already exist; without the permissions it
        // asks for them, and lat and lon stay put until the result arrives.
        BaseActivityPermissionsDispatcher.updateLocationWithCheck(this);
    }

    @Override
    protected void onDestroy() {
        compositeSubscription.clear();
        SmartLocation.with(this).location().stop();
        // Dismissing here stops a dialog that is still showing from outliving its window.
        hideLoading();
        super.onDestroy();
    }

    void updateLocation() {
        // With location services off there is no provider to ask; LoginActivity tells the user.
        if (!SmartLocation.with(this).location().state().locationServicesEnabled()) {
            return;
        }
        // The listener writes both fields on every fix until onDestroy stops it.
        SmartLocation.with(this).location().start(location -> {
            lat = location.getLatitude();
            lon = location.getLongitude();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher needs this result to call updateLocation after the user grants the
        // permissions.
        BaseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    protected void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void handleError(Throwable throwable) {
        Log.e(getClass().getSimpleName(), "Request failed", throwable);
        // String.valueOf turns a null message into the text "null" instead of throwing.
        new MaterialDialog.Builder(this)
                .title("Ошибка")
                .content(String.valueOf(throwable.getMessage()))
                .positiveText(R.string.dialog_ok)
                .show();
    }

}
