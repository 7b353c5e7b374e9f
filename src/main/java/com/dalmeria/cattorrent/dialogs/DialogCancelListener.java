package com.dalmeria.cattorrent.dialogs;

import android.content.DialogInterface;

/**
 * Closes the dialog it is attached to. Values 0 to 6 all call cancel() and differ only in which
 * dialog uses them. Any other value calls dismiss() instead.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogCancelListener(int i) {
        this.action = i;
    }



    @Override
    public final void onClick(DialogInterface dialogInterface0, int i) {
        switch(this.action) {
            case 0: {
                dialogInterface0.cancel();
                return;
            }
            case 1: {
                dialogInterface0.cancel();
                return;
            }
            case 2: {
                dialogInterface0.cancel();
                return;
            }
            case 3: {
                dialogInterface0.cancel();
                return;
            }
            case 4: {
                dialogInterface0.cancel();
                return;
            }
            case 5: {
                dialogInterface0.cancel();
                return;
            }
            case 6: {
                dialogInterface0.cancel();
                return;
            }
        }
        // Unlike cancel(), dismiss() does not trigger the dialog's cancel listener.
        dialogInterface0.dismiss();
    }
}
