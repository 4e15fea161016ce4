/*
 * Records the activity that resumed most recently in a static field, and clears it when that same
 * activity is destroyed; the other lifecycle callbacks do nothing.
 */
package ru.renvara.komissar.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity that is currently resumed, for KomissarApp.getCurrentActivity.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * The field is static, so every instance shares it; a paused or stopped activity stays here
     * until another one resumes.
     */
    static Activity curActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        curActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps the destruction of an older activity from clearing a newer one
        // that has already resumed.
        if (curActivity == activity) {
            curActivity = null;
        }
    }

}
