// Stand-in for androidx AppCompatActivity: an android.app.Activity with the support action bar, fragments (FragmentManagerHost), back callbacks, activity results and the app-wide night mode.
package com.dalmeria.cattorrent.appcompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.dalmeria.cattorrent.activity.OnBackPressedDispatcher;
import com.dalmeria.cattorrent.common.ActionBar;
import com.dalmeria.cattorrent.contract.ResultContract;
import com.dalmeria.cattorrent.fragment.ActivityResultLauncher;
import com.dalmeria.cattorrent.fragment.FragmentManagerHost;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends android.app.Activity rather than FragmentActivity, so fragments, activity results and
 * back handling come from helpers that this class creates when they are first asked for. androidx
 * AppCompatActivity inherits these from FragmentActivity and ComponentActivity instead.
 */
public class AppCompatActivity extends Activity implements com.dalmeria.cattorrent.k.DelegateProvider {

    private static final String FRAGMENTS_KEY = "android:support:fragments";

    /** Starts a contract's intent and hands the result to the launcher's callback. */
    public static final class ResultRegistry {
        private final AppCompatActivity activity;
        /**
         * Pending launches are not written to the saved instance state. After the activity is
         * recreated, a result therefore falls through to super.onActivityResult. The androidx
         * ActivityResultRegistry saves its pending keys so that such results still reach their
         * callbacks.
         */
        private final HashMap<Integer, ActivityResultLauncher> pending = new HashMap<>();

        ResultRegistry(AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * The key and owner are ignored, unlike ActivityResultRegistry.register, which uses the
         * key to restore pending results and the lifecycle owner to unregister the launcher
         * automatically.
         */
        public final ActivityResultLauncher register(String key, Object owner, ResultContract contract,
                com.dalmeria.cattorrent.h.ActivityResultCallback callback) {
            return new ActivityResultLauncher(activity, contract, callback);
        }

        public final void launch(ActivityResultLauncher launcher, int requestCode, Intent intent) {
            pending.put(requestCode, launcher);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (RuntimeException e) {
                pending.remove(requestCode);
                throw e;
            }
        }

        final boolean dispatch(int requestCode, int resultCode, Intent data) {
            ActivityResultLauncher launcher = pending.remove(requestCode);
            if (launcher == null) {
                return false;
            }
            launcher.callback.onActivityResult(launcher.contract.parseResult(resultCode, data));
            return true;
        }
    }

    public final AtomicInteger requestCodeCounter = new AtomicInteger();
    public final ResultRegistry resultRegistry = new ResultRegistry(this);
    private AppCompatDelegateImpl delegate;
    private OnBackPressedDispatcher backDispatcher;
    private FragmentManagerHost fragmentManager;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        int night = ThemeManager.nightBits();
        if (night != 0) {
            Configuration override = new Configuration();
            override.uiMode = night
                    | (newBase.getResources().getConfiguration().uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
            applyOverrideConfiguration(override);
        }
    }

    public AppCompatDelegateImpl getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegateImpl(this);
        }
        return delegate;
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        if (backDispatcher == null) {
            backDispatcher = new OnBackPressedDispatcher(AppCompatActivity.super::onBackPressed);
        }
        return backDispatcher;
    }

    public final FragmentManagerHost getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManagerHost(this, null);
        }
        return fragmentManager;
    }

    public final ActionBar getSupportActionBar() {
        AppCompatDelegateImpl d = getDelegate();
        d.initWindowDecorActionBar();
        return d.actionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getDelegate();
        super.onCreate(savedInstanceState);
        FragmentManagerHost fm = getSupportFragmentManager();
        if (savedInstanceState != null) {
            Bundle fragments = savedInstanceState.getBundle(FRAGMENTS_KEY);
            if (fragments != null) {
                fm.restoreState(fragments);
            }
        }
        fm.dispatchState(1);
        ThemeManager.add(this);
    }

    /** Fragment tags in layouts create fragments of this activity's FragmentManagerHost. */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Other tags get plain framework views. AppCompat's inflater would replace widgets such as
        // TextView with their AppCompat versions.
        if ("fragment".equals(name)) {
            return getSupportFragmentManager().inflateFragment(parent, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSupportFragmentManager().dispatchState(3);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getSupportFragmentManager().dispatchState(4);
    }

    @Override
    protected void onPause() {
        getSupportFragmentManager().dispatchState(3);
        super.onPause();
    }

    @Override
    protected void onStop() {
        getSupportFragmentManager().dispatchState(2);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().dispatchState(0);
        ThemeManager.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(FRAGMENTS_KEY, getSupportFragmentManager().saveState());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!resultRegistry.dispatch(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getSupportFragmentManager().dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        AppCompatDelegateImpl d = getDelegate();
        d.title = title;
        if (d.actionBar != null) {
            d.actionBar.setTitle(title);
        }
    }

    @Override
    public MenuInflater getMenuInflater() {
        AppCompatDelegateImpl d = getDelegate();
        if (d.menuInflater == null) {
            d.menuInflater = new MenuInflater(d.actionBar != null ? d.actionBar.getThemedContext() : this);
        }
        return d.menuInflater;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean show = super.onCreateOptionsMenu(menu);
        return getSupportFragmentManager().dispatchCreateOptionsMenu(menu, getMenuInflater()) | show;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A home press gets no up navigation here. AppCompatActivity calls onSupportNavigateUp for
        // android.R.id.home when its action bar shows home-as-up.
        return super.onOptionsItemSelected(item) || getSupportFragmentManager().dispatchOptionsItemSelected(item);
    }

    /** The toolbar holds the options menu, so the window's own menu panel stays empty. */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_OPTIONS_PANEL && getDelegate().windowCallback.actionBarCallback != null) {
            return false;
        }
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    final void invalidateWindowMenu() {
        super.invalidateOptionsMenu();
    }
}
