// Stand-in for WorkManager WorkDatabase: preferences kept in memory (no work is scheduled).
package androidx.work.impl;

import com.dalmeria.cattorrent.model.Preference;

import java.util.HashMap;
import java.util.Map;

public class WorkDatabase {
    private final PreferenceDao preferenceDao = new PreferenceDao();

    public PreferenceDao preferenceDao() {
        return preferenceDao;
    }

    /**
     * Does nothing in this stub; Room's WorkDatabase opens a transaction on its SQLite database.
     */
    public void beginTransaction() {
    }

    public void setTransactionSuccessful() {
    }

    public void endTransaction() {
    }

    /** Stand-in for WorkManager PreferenceDao. */
    public static final class PreferenceDao {
        private final Map<String, Long> values = new HashMap<>();

        public synchronized Long getLongValue(String key) {
            return values.get(key);
        }

        public synchronized void insertPreference(Preference preference) {
            values.put(preference.key, preference.value);
        }
    }
}
