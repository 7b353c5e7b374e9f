// Stand-in for androidx ActivityResultContracts: builds the intent for a result request and reads its answer.
package com.dalmeria.cattorrent.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Kind 0 is OpenDocument (input: the mime types as String[], output: the document Uri), 1 is
 * OpenDocumentTree (input: an optional starting Uri, output: the tree Uri), 3 is
 * StartActivityForResult (input: the Intent, output: the returned Intent). A cancelled request
 * gives null.
 */
public final class ResultContract {

    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    public final Intent createIntent(Context context, Object input) {
        switch (kind) {
            case 0:
                return new Intent(Intent.ACTION_OPEN_DOCUMENT)
                        .putExtra(Intent.EXTRA_MIME_TYPES, (String[]) input)
                        .setType("*/*");
            case 1: {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                if (input != null) {
                    // androidx adds this extra only from API 26.
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, (Uri) input);
                }
                return intent;
            }
            default:
                return (Intent) input;
        }
    }

    public final Object parseResult(int resultCode, Intent data) {
        // For kind 3, androidx always gives an ActivityResult with code and Intent; here a non-OK
        // result gives null.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return kind == 0 || kind == 1 ? data.getData() : data;
    }
}
