// Stand-in for androidx AlertDialog: the framework android.app.AlertDialog with its AlertController state.
package com.dalmeria.cattorrent.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

public final class AppAlertDialog extends AlertDialog {

    public final DialogController controller = new DialogController(this);

    AppAlertDialog(Context context) {
        super(context);
    }

    /** A message set on the controller before showing goes into the dialog. */
    @Override
    public void show() {
        if (controller.message != null) {
            setMessage(controller.message);
        }
        super.show();
        controller.messageView = (TextView) findViewById(android.R.id.message);
    }
}
