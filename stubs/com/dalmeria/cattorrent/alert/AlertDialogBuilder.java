// Stand-in for androidx AlertDialog.Builder: collects DialogParams and builds an AppAlertDialog on the framework AlertDialog.
package com.dalmeria.cattorrent.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public final class AlertDialogBuilder {

    public final DialogParams params;

    public AlertDialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    public final AlertDialogBuilder setTitle(int titleId) {
        params.title = params.context.getText(titleId);
        return this;
    }

    public final AlertDialogBuilder setMessage(int messageId) {
        params.message = params.context.getText(messageId);
        return this;
    }

    public final AlertDialogBuilder setView(View view) {
        params.view = view;
        params.viewLayoutResId = 0;
        return this;
    }

    public final AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(params.context.getText(textId), listener);
    }

    public final AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public final AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(params.context.getText(textId), listener);
    }

    public final AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    public final AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        params.neutralButtonText = params.context.getText(textId);
        params.neutralButtonListener = listener;
        return this;
    }

    /** The listener for taps on the dialog's list items. */
    public final AlertDialogBuilder setOnClickListener(DialogInterface.OnClickListener listener) {
        params.onClickListener = listener;
        return this;
    }

    public final AppAlertDialog create() {
        AppAlertDialog dialog = new AppAlertDialog(params.context);
        if (params.title != null) {
            dialog.setTitle(params.title);
        }
        if (params.message != null) {
            // The message waits on the controller until show(), whereas androidx's builder passes
            // it to the dialog's setMessage right away.
            dialog.controller.message = params.message;
        }
        View view = params.view;
        if (view == null && params.viewLayoutResId != 0) {
            view = LayoutInflater.from(params.context).inflate(params.viewLayoutResId, null);
        }
        // The items become a plain ListView with simple_list_item_1 rows, set as the custom view
        // and used only when no view is set. androidx's builder instead shows items in the
        // dialog's own themed list, apart from any custom view.
        if (view == null && params.items != null) {
            ListView list = new ListView(params.context);
            list.setAdapter(new ArrayAdapter<>(params.context, android.R.layout.simple_list_item_1, params.items));
            list.setOnItemClickListener((parent, item, position, id) -> {
                if (params.onClickListener != null) {
                    params.onClickListener.onClick(dialog, position);
                }
                dialog.dismiss();
            });
            view = list;
        }
        if (view != null) {
            dialog.setView(view);
        }
        if (params.positiveButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
        }
        if (params.neutralButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralButtonText, params.neutralButtonListener);
        }
        return dialog;
    }
}
