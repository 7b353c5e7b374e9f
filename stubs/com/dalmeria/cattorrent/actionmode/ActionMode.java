// Stand-in for androidx appcompat ActionMode: a contextual action bar, run by the framework's android.view.ActionMode.
package com.dalmeria.cattorrent.actionmode;

import android.view.MenuInflater;

public final class ActionMode {

    android.view.ActionMode mode;

    public final MenuInflater getMenuInflater() {
        return mode.getMenuInflater();
    }

    public final void finish() {
        mode.finish();
    }

    public final void setTitle(CharSequence title) {
        mode.setTitle(title);
    }

    /** Starts the mode in the activity; null when the activity does not start one. */
    public static ActionMode start(android.app.Activity activity, ActionModeCallback callback) {
        ActionMode wrapper = new ActionMode();
        // The framework's Activity.startActionMode runs the mode here; appcompat's
        // startSupportActionMode runs its own action mode through the support action bar.
        android.view.ActionMode started = activity.startActionMode(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode m, android.view.Menu menu) {
                wrapper.mode = m;
                return callback.onCreateActionMode(wrapper, menu);
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode m, android.view.Menu menu) {
                return callback.onPrepareActionMode(wrapper, menu);
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode m, android.view.MenuItem item) {
                return callback.onActionItemClicked(wrapper, item);
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode m) {
                callback.onDestroyActionMode(wrapper);
            }
        });
        return started != null ? wrapper : null;
    }
}
