/*
 * Answers a long press on a FileTreeAdapter row by showing a confirmation dialog built on the
 * adapter's activity. The message comes from a string resource. The yes button and the no button
 * each get a DialogButtonListener in mode 1 over the same adapter, so what either button does lies
 * in that listener.
 */
package com.dalmeria.cattorrent.torrentlist;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.dalmeria.cattorrent.dialogs2.DialogButtonListener;
import com.dalmeria.cattorrent.alert.AlertDialogBuilder;
import com.dalmeria.cattorrent.alert.DialogParams;

import np.NPFog;

/**
 * Long press shows a message dialog whose buttons run DialogButtonListener mode 1 on this adapter:
 * yes selects every visible file, no clears them.
 */
public final class FileLongClickListener implements View.OnLongClickListener {
    public final FileTreeAdapter adapter;

    public FileLongClickListener(FileTreeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        Resources resources = view.getResources();
        Activity activity = adapter.activity;
        AlertDialogBuilder builder =
                new AlertDialogBuilder(activity);
        // The resource id is resolved through NPFog.d at run time.
        String message = resources.getString(NPFog.d(2065560329));
        ((DialogParams) builder.params).message = message;

        builder.setPositiveButton(android.R.string.yes, new DialogButtonListener(1, adapter));
        builder.setNegativeButton(android.R.string.no, new DialogButtonListener(1, adapter));
        builder.create().show();

        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
