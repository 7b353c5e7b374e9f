// Stand-in for androidx.documentfile RawDocumentFile: a DocumentFile over java.io.File.
package com.dalmeria.cattorrent.storage;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class RawDocumentFile extends DocumentFile {
    private final File file;

    /** Without a parent, the file's parent directory serves as parent. */
    public RawDocumentFile(DocumentFile parent, File file) {
        // Unlike androidx RawDocumentFile, which keeps a null parent, this stub makes the file's
        // directory its parent.
        super(parent != null || file.getParentFile() == null ? parent : new RawDocumentFile(null, file.getParentFile()));
        this.file = file;
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getType() {
        // Files always report application/octet-stream here; androidx guesses the type from the
        // extension.
        return file.isDirectory() ? null : "application/octet-stream";
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public boolean delete() {
        return file.delete();
    }

    @Override
    public DocumentFile[] listFiles() {
        File[] children = file.listFiles();
        if (children == null) {
            return new DocumentFile[0];
        }
        DocumentFile[] result = new DocumentFile[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = new RawDocumentFile(this, children[i]);
        }
        return result;
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        File target = new File(file, displayName);
        try {
            target.createNewFile();
            return new RawDocumentFile(this, target);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        File target = new File(file, displayName);
        if (target.isDirectory() || target.mkdir()) {
            return new RawDocumentFile(this, target);
        }
        return null;
    }
}
