/*
 * Closes a dialog when a button is clicked. Actions 0 to 6 cancel it and any other value only
 * dismisses it. Within that range the number just labels the calling dialog and changes nothing
 * about how it closes.
 */
package com.dalmeria.cattorrent.dialogs;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int action;

    public DialogCancelListener(int action) {
        this.action = action;
    }



    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.action) {
            case 0: {
                // cancel() also notifies the dialog's cancel listener before dismissing, which
                // dismiss() alone does not.
                dialog.cancel();
                return;
            }
            case 1: {
                dialog.cancel();
                return;
            }
            case 2: {
                dialog.cancel();
                return;
            }
            case 3: {
                dialog.cancel();
                return;
            }
            case 4: {
                dialog.cancel();
                return;
            }
            case 5: {
                dialog.cancel();
                return;
            }
            case 6: {
                dialog.cancel();
                return;
            }
        }
        // Values outside 0 to 6 close the dialog without firing its cancel listener.
        dialog.dismiss();
    }
}
