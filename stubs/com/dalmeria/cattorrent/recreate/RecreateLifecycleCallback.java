// Stand-in for androidx.core ActivityRecreator.LifecycleCheckCallbacks: watches the activity being recreated.
package com.dalmeria.cattorrent.recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class RecreateLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public Object currentlyRecreatingToken;

    public RecreateLifecycleCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every callback is empty in this stub, so nothing about the watched activity is recorded.
     * ActivityRecreator's callbacks note when it starts and when it is destroyed.
     */
    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
