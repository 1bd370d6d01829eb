// Stand-in for com.core.framework (not served): base Application; sets up preferences, runs the init hooks, tracks open activities.
package com.core.framework.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.core.framework.store.sharePer.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MyApplication extends Application {
    private static MyApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PreferencesUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
            public void onActivityDestroyed(Activity a) { activities.remove(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
        onPreInit();
        onInit();
        onPostInit();
    }

    public abstract void onPreInit();

    public abstract void onInit();

    public abstract void onPostInit();

    /** The stored session token, sent as the "tokenId" header. */
    public String getTokenId() {
        return PreferencesUtils.getString("seller_token");
    }

    public Activity findActivity(Class<?> cls) {
        for (Activity a : activities) if (a.getClass() == cls) return a;
        return null;
    }

    public void finishActivity(Class<?> cls) {
        for (Activity a : new ArrayList<>(activities)) if (a.getClass() == cls) a.finish();
    }

    /** Finishes every open activity. */
    public void exitApp() {
        for (Activity a : new ArrayList<>(activities)) a.finish();
    }
}
