/*
 * Long-pressing any row, whatever its position, opens a dialog that lists the skip_all_files_items
 * choices for the whole torrent. The chosen index goes to FileListDialogClickListener type 0,
 * which skips or unskips every file.
 */
package com.dalmeria.cattorrent.details;

import android.view.View;
import android.widget.AdapterView;

import com.dalmeria.cattorrent.alert.DialogParams;
import com.dalmeria.cattorrent.alert.AlertDialogBuilder;
import com.piratecats.cattorrent.R;

import np.NPFog;

public final class FileListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final FilesFragment fragment;

    public FileListItemLongClickListener(FilesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        AlertDialogBuilder parentBuilder = new AlertDialogBuilder(fragment.activity);
        ((DialogParams) parentBuilder.params).title = fragment.activity.getString(NPFog.d(2065560329));
        ((DialogParams) parentBuilder.params).items = fragment.activity.getResources().getTextArray(R.array.skip_all_files_items);
        parentBuilder.setOnClickListener(new FileListDialogClickListener(this.fragment, 0));
        parentBuilder.create().show();
        // Returning true consumes the long press, so the list does not also deliver a normal item
        // click for it.
        return true;
    }
}
