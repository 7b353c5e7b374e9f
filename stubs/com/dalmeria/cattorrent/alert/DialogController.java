// Stand-in for androidx AlertController: the message and buttons of an AppAlertDialog.
package com.dalmeria.cattorrent.alert;

import android.content.DialogInterface;
import android.widget.TextView;

public final class DialogController {

    /**
     * Read only at show(), so a later change never reaches the screen, unlike androidx's
     * AlertController.setMessage.
     */
    public CharSequence message;
    /** The message's view, there once the dialog has been shown. */
    public TextView messageView;
    private final AppAlertDialog dialog;

    DialogController(AppAlertDialog dialog) {
        this.dialog = dialog;
    }

    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(whichButton, text, listener);
    }
}
