// Stand-in for androidx AppCompatDelegateImpl: holds an AppCompatActivity's support action bar, its menu route and its action modes.
package com.dalmeria.cattorrent.appcompat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuInflater;
import android.view.Window;

import com.dalmeria.cattorrent.actionmode.ActionMode;
import com.dalmeria.cattorrent.actionmode.ActionModeCallback;
import com.dalmeria.cattorrent.common.ActionBar;

public class AppCompatDelegateImpl {

    /** Window callback of the host; with a toolbar action bar, menu rebuilds go to its callback. */
    public static final class WindowCallback {
        public final Activity activity;
        public Runnable actionBarCallback;

        WindowCallback(Activity activity) {
            this.activity = activity;
        }
    }

    public final Object host;
    public ActionBar actionBar;
    public MenuInflater menuInflater;
    public CharSequence title;
    public final WindowCallback windowCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable invalidateMenu;

    public AppCompatDelegateImpl(AppCompatActivity activity) {
        this.host = activity;
        this.windowCallback = new WindowCallback(activity);
        this.title = activity.getTitle();
        this.invalidateMenu = () -> {
            Runnable callback = windowCallback.actionBarCallback;
            if (callback != null) {
                callback.run();
            }
        };
    }

    /** Wraps the window decor's own action bar when the theme gives the window one. */
    public final void initWindowDecorActionBar() {
        // Only the framework android.app.ActionBar of a window with FEATURE_ACTION_BAR gets
        // wrapped. AppCompat builds its own bar from its windowActionBar theme attribute.
        if (actionBar == null && host instanceof Activity) {
            Activity activity = (Activity) host;
            if (activity.getWindow().hasFeature(Window.FEATURE_ACTION_BAR) && activity.getActionBar() != null) {
                actionBar = new WindowDecorActionBar(activity.getActionBar());
            }
        }
    }

    /** Rebuilds the options menu on the next loop, through the toolbar when one is installed. */
    public final void invalidateOptionsMenu() {
        if (windowCallback.actionBarCallback != null) {
            handler.removeCallbacks(invalidateMenu);
            handler.post(invalidateMenu);
        } else {
            ((AppCompatActivity) host).invalidateWindowMenu();
        }
    }

    public final Context getThemedContext() {
        return actionBar != null ? actionBar.getThemedContext() : (Context) host;
    }

    public final ActionMode startSupportActionMode(ActionModeCallback callback) {
        return ActionMode.start((Activity) host, callback);
    }
}
