/*
 * Static helpers that turn a HierarchicalUri into a readable path, tell whether it points into the
 * app's own file folders, and read the theme's accent colour.
 */
package com.dalmeria.cattorrent.storage;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.TypedValue;

import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.App;

import java.io.File;

/**
 * Helpers for showing download folders and tinting file icons.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The folder as a user reads it: the path of a file: URI, the volume and path of a picked
     * document tree (e.g. "primary:Download/Films"), "" for no folder.
     */
    public static String getDisplayPath(HierarchicalUri path) {
        if (path == null) {
            return "";
        }
        Uri uri = Uri.parse(path.toString());
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isTreeUri(uri)) {
            return DocumentsContract.getTreeDocumentId(uri);
        }
        // Other schemes, such as content: URIs that are not trees, show as the full URI text.
        return uri.toString();
    }

    /**
     * True for a file: URI inside the app's own files folders, which other apps cannot read.
     */
    public static boolean isPrivateStorage(HierarchicalUri path) {
        if (path == null || !"file".equals(path.scheme)) {
            return false;
        }
        // A trailing separator on both sides stops a folder whose name merely extends a root from
        // matching. For example, root /a/app does not match /a/app2/file, since /a/app/ is not a
        // prefix of /a/app2/file/.
        String filePath = new File(Uri.parse(path.toString()).getPath()).getAbsolutePath() + File.separator;
        App app = App.getInstance();
        File external = app.getExternalFilesDir(null);
        // The roots are the parents of the internal and external files folders, so sibling folders
        // under them count too. A missing external folder leaves a null root, which is skipped.
        File[] roots = {app.getFilesDir().getParentFile(), external == null ? null : external.getParentFile()};
        for (File root : roots) {
            if (root != null && filePath.startsWith(root.getAbsolutePath() + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The theme's accent colour, used to tint file and folder icons.
     */
    public static int getAccentColor(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, references are followed, so data holds the final value of
        // the attribute.
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        return value.data;
    }
}
