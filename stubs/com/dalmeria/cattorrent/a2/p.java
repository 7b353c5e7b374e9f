// Stand-in for androidx PreferenceFragmentCompat (R8-renamed): a fragment showing the preference screen as a list whose rows can be clicked.
package com.dalmeria.cattorrent.a2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.preference.AppPrefs;

import java.util.ArrayList;

public abstract class p extends BaseFragment {
    // mPreferenceManager
    public AppPrefs u0;
    // mStyledContext
    public ContextThemeWrapper y0;
    // mHavePrefs: a screen was set
    public boolean w0;
    // mInitDone: the list view exists
    public boolean x0;
    // mHandler: message 1 binds the screen to the list
    public final Handler B0 = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            bindPreferences();
        }
        return true;
    });

    private ListView list;
    private final ArrayList<Preference> rows = new ArrayList<>();
    private final BaseAdapter rowAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return !(rows.get(position) instanceof PreferenceCategory);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rows.get(position).getView(parent);
        }
    };
    // Shows each stored change, whoever made it.
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
            (sharedPreferences, key) -> rowAdapter.notifyDataSetChanged();

    // onCreatePreferences
    public abstract void a0();

    @Override
    public void x(Bundle savedInstanceState) {
        super.x(savedInstanceState);
        y0 = new ContextThemeWrapper(P(), P().getTheme());
        u0 = new AppPrefs(y0);
        u0.fragment = this;
        a0();
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(y0);
        list.setAdapter(rowAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> rows.get(position).performClick());
        u0.getSharedPreferences().registerOnSharedPreferenceChangeListener(changeListener);
        x0 = true;
        if (w0) {
            bindPreferences();
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        u0.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(changeListener);
        list = null;
        x0 = false;
        super.onDestroyView();
    }

    // Lists the screen's preferences, each category followed by its own.
    private void bindPreferences() {
        rows.clear();
        PreferenceScreen screen = u0.g;
        if (screen != null) {
            addRows(screen);
        }
        rowAdapter.notifyDataSetChanged();
    }

    private void addRows(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            rows.add(preference);
            if (preference instanceof PreferenceCategory) {
                addRows((PreferenceGroup) preference);
            }
        }
    }

    // findPreference
    public Preference Z(String key) {
        return u0.g == null ? null : u0.g.findPreference(key);
    }

    // onDisplayPreferenceDialog
    public void b0(DialogPreference preference) {
        if (!(preference instanceof ListPreference)) {
            throw new IllegalArgumentException("Cannot display dialog for an unknown Preference type: "
                    + preference.getClass().getSimpleName());
        }
        ((ListPreference) preference).showDialog();
    }
}
