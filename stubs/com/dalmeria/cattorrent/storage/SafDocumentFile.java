// Stand-in for androidx.documentfile TreeDocumentFile: a DocumentFile inside a Storage Access Framework tree.
package com.dalmeria.cattorrent.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.List;

public class SafDocumentFile extends DocumentFile {
    private final Context context;
    private final Uri uri;

    /** Without a parent, the document whose id is this id up to its last '/' serves as parent. */
    public SafDocumentFile(DocumentFile parent, Context context, Uri uri) {
        // Unlike androidx TreeDocumentFile, which keeps a null parent, this stub derives a parent
        // from the document id, stopping at the tree's root document.
        super(parent != null ? parent : parentOf(context, uri));
        this.context = context;
        this.uri = uri;
    }

    private static DocumentFile parentOf(Context context, Uri uri) {
        String id = DocumentsContract.getDocumentId(uri);
        int slash = id.lastIndexOf('/');
        if (slash < 0 || id.equals(DocumentsContract.getTreeDocumentId(uri))) {
            return null;
        }
        return new SafDocumentFile(null, context, DocumentsContract.buildDocumentUriUsingTree(uri, id.substring(0, slash)));
    }

    private String queryString(String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // A missing document reads as null.
        }
        return null;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    /** The display name; for a document that does not exist yet, the last part of its id. */
    @Override
    public String getName() {
        String name = queryString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
        if (name == null) {
            String id = DocumentsContract.getDocumentId(uri);
            // androidx returns null for a missing name; this stub falls back to the text after the
            // id's last '/' or ':', so an id "a:b/c" gives "c".
            name = id.substring(Math.max(id.lastIndexOf('/'), id.lastIndexOf(':')) + 1);
        }
        return name;
    }

    @Override
    public String getType() {
        String type = queryString(DocumentsContract.Document.COLUMN_MIME_TYPE);
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(type) ? null : type;
    }

    @Override
    public boolean isDirectory() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(queryString(DocumentsContract.Document.COLUMN_MIME_TYPE));
    }

    @Override
    public boolean exists() {
        return queryString(DocumentsContract.Document.COLUMN_DOCUMENT_ID) != null;
    }

    @Override
    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public DocumentFile[] listFiles() {
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        List<DocumentFile> result = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(children,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                result.add(new SafDocumentFile(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0))));
            }
        } catch (Exception e) {
            // An unreadable directory lists as empty.
        }
        return result.toArray(new DocumentFile[0]);
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        try {
            Uri created = DocumentsContract.createDocument(context.getContentResolver(), uri, mimeType, displayName);
            return created != null ? new SafDocumentFile(this, context, created) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        return createFile(DocumentsContract.Document.MIME_TYPE_DIR, displayName);
    }
}
