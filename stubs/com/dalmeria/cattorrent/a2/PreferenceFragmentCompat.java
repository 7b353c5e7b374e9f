// Stand-in for androidx PreferenceFragmentCompat: a fragment showing the preference screen as a list whose rows can be clicked.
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

public abstract class PreferenceFragmentCompat extends BaseFragment {
    public AppPrefs preferenceManager;
    public ContextThemeWrapper styledContext;
    // A screen was set.
    public boolean havePrefs;
    // The list view exists.
    public boolean initDone;
    // Message 1 binds the screen to the list.
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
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

    public abstract void onCreatePreferences();

    @Override
    public void x(Bundle savedInstanceState) {
        super.x(savedInstanceState);
        styledContext = new ContextThemeWrapper(requireContext(), requireContext().getTheme());
        preferenceManager = new AppPrefs(styledContext);
        preferenceManager.fragment = this;
        onCreatePreferences();
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This stub lists rows in a ListView; androidx shows the screen in a RecyclerView.
        list = new ListView(styledContext);
        list.setAdapter(rowAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> rows.get(position).performClick());
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(changeListener);
        initDone = true;
        if (havePrefs) {
            bindPreferences();
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(changeListener);
        list = null;
        initDone = false;
        super.onDestroyView();
    }

    // Lists the screen's preferences, each category followed by its own.
    private void bindPreferences() {
        rows.clear();
        PreferenceScreen screen = preferenceManager.preferenceScreen;
        if (screen != null) {
            addRows(screen);
        }
        rowAdapter.notifyDataSetChanged();
    }

    private void addRows(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            // Every child is listed, including hidden ones; the androidx adapter leaves out
            // preferences that are not visible.
            rows.add(preference);
            if (preference instanceof PreferenceCategory) {
                addRows((PreferenceGroup) preference);
            }
        }
    }

    public Preference findPreference(String key) {
        return preferenceManager.preferenceScreen == null ? null : preferenceManager.preferenceScreen.findPreference(key);
    }

    public void onDisplayPreferenceDialog(DialogPreference preference) {
        // Only a ListPreference gets a dialog in this stub; androidx also shows dialogs for
        // EditTextPreference and MultiSelectListPreference.
        if (!(preference instanceof ListPreference)) {
            throw new IllegalArgumentException("Cannot display dialog for an unknown Preference type: "
                    + preference.getClass().getSimpleName());
        }
        ((ListPreference) preference).showDialog();
    }
}
