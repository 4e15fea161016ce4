/*
 * Application subclass that keeps a static reference to itself, exposes the activity tracked by
 * ActivityLifecycleListener, and initialises Hawk storage at startup.
 */
package ru.renvara.komissar.app;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.orhanobut.hawk.Hawk;

public class KomissarApp extends MultiDexApplication {

    private static KomissarApp instance;

    @Override
    public void onCreate() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        super.onCreate();
        // instance is assigned only here, so getInstance returns null until onCreate has run.
        instance = this;
        // Hawk must be initialised before UserRepository is first created, because its constructor
        // reads stored values.
        initHawk();
    }

    public static KomissarApp getInstance() {
        return instance;
    }

    public static Activity getCurrentActivity() {
        return ActivityLifecycleListener.curActivity;
    }

    private void initHawk() {
        Hawk.init(this).build();
    }

}
