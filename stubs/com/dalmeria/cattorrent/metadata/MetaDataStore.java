// Stand-in for Crashlytics MetaDataStore: the session files; custom keys are dropped.
package com.dalmeria.cattorrent.metadata;

import android.util.Log;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class MetaDataStore {
    public static final Charset charset = StandardCharsets.UTF_8;

    public final Files files;

    public MetaDataStore(File root) {
        this.files = new Files(root);
    }

    public void write(String sessionId, Map<?, ?> keys, boolean internal) {
        writeKeys(sessionId, keys, internal);
    }

    /**
     * Only logs the keys and writes nothing to disk, whereas the Crashlytics store saves them to
     * the session's keys file.
     */
    public void writeKeys(String sessionId, Map<?, ?> keys, boolean internal) {
        Log.d("FirebaseCrashlytics", "keys of " + sessionId + ": " + keys);
    }

    public static String serialize(List<?> rolloutsState) {
        return new JSONArray(rolloutsState).toString();
    }

    public static void logEmptyState(File file, String message) {
        Log.d("FirebaseCrashlytics", message);
        deleteFile(file);
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    /** Stand-in for Crashlytics FileStore: one folder per session. */
    public static class Files {
        private final File root;

        public Files(File root) {
            this.root = root;
        }

        public File resolve(String sessionId, String name) {
            return new File(new File(root, sessionId), name);
        }
    }
}
