// Stand-in for androidx.documentfile DocumentFile: a file or directory reached by a file path or a document URI.
package com.dalmeria.cattorrent.storage;

import android.net.Uri;

public abstract class DocumentFile {
    public final DocumentFile parent;

    protected DocumentFile(DocumentFile parent) {
        this.parent = parent;
    }

    public abstract Uri getUri();

    public abstract String getName();

    /** The MIME type, or null for a directory. */
    public abstract String getType();

    public abstract boolean isDirectory();

    public abstract boolean exists();

    public abstract boolean delete();

    public abstract DocumentFile[] listFiles();

    /** Returns the new file, or null when it could not be created. */
    public abstract DocumentFile createFile(String mimeType, String displayName);

    /** Returns the new directory, or null when it could not be created. */
    public abstract DocumentFile createDirectory(String displayName);
}
