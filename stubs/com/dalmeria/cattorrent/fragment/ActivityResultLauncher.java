// Stand-in for androidx ActivityResultLauncher: starts a contract's intent for a result that the callback receives.
package com.dalmeria.cattorrent.fragment;

import com.dalmeria.cattorrent.appcompat.AppCompatActivity;
import com.dalmeria.cattorrent.contract.ResultContract;

public final class ActivityResultLauncher {

    public final ResultContract contract;
    public final com.dalmeria.cattorrent.h.ActivityResultCallback callback;
    private final BaseFragment fragment;
    private final AppCompatActivity activity;

    /** A fragment's launcher goes through the activity the fragment is attached to at launch. */
    public ActivityResultLauncher(BaseFragment fragment, ResultContract contract,
            com.dalmeria.cattorrent.h.ActivityResultCallback callback) {
        this.fragment = fragment;
        this.activity = null;
        this.contract = contract;
        this.callback = callback;
    }

    public ActivityResultLauncher(AppCompatActivity activity, ResultContract contract,
            com.dalmeria.cattorrent.h.ActivityResultCallback callback) {
        this.fragment = null;
        this.activity = activity;
        this.contract = contract;
        this.callback = callback;
    }

    /** The options (ActivityOptionsCompat) are not used. */
    public final void launch(Object input, Object options) {
        AppCompatActivity host = fragment != null ? fragment.requireActivity() : activity;
        host.resultRegistry.launch(this, host.requestCodeCounter.getAndIncrement(),
                contract.createIntent(host, input));
    }
}
