// Stand-in for androidx AlertController.AlertParams: what an AlertDialogBuilder puts into its dialog.
package com.dalmeria.cattorrent.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class DialogParams {

    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public View view;
    public int viewLayoutResId;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;
    public DialogInterface.OnClickListener onClickListener;
    /** The list items; a tap goes to onClickListener with the item's position. */
    public CharSequence[] items;

    public DialogParams(Context context) {
        this.context = context;
    }
}
