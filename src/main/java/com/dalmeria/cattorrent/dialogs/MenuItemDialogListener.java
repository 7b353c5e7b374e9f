/*
 * Opens an explanatory dialog for a status item in the torrent list's menu. Actions 0, 1 and 4,
 * and the default, each describe one restriction mode and offer to turn it off through
 * PowerSettingsListener (actions 0, 4, 5 and 6). Action 2 warns about doze mode with OK, Cancel
 * and Ignore buttons. Action 3 shows the current speed limits, with a button that clears them
 * through DialogActionListener mode 0. Every branch returns false, so the menu click is not
 * reported as consumed and other menu handlers still see it.
 */
package com.dalmeria.cattorrent.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.widget.TextView;

import com.dalmeria.cattorrent.alert.AlertDialogBuilder;
import com.dalmeria.cattorrent.alert.AppAlertDialog;
import com.dalmeria.cattorrent.alert.DialogParams;
import com.dalmeria.cattorrent.appcompat.AppCompatActivity;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.piratecats.cattorrent.R;

import np.NPFog;

public final class MenuItemDialogListener implements MenuItem.OnMenuItemClickListener {
    public final int action;
    public final TorrentListFragment fragment;

    public MenuItemDialogListener(TorrentListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        TorrentListFragment fragment = this.fragment;
        switch (this.action) {
            case 0: {
                // "battery_ok_only" mode
                // The host activity acts as the dialog's dispatcher, so the fragment must be
                // attached when the item is clicked.
                AppCompatActivity dispatcher = fragment.getActivity();
                AlertDialogBuilder builder = new AlertDialogBuilder(dispatcher);
                String title = fragment.getResources().getString(NPFog.d(2065560421));
                DialogParams dialogParams = (DialogParams) builder.params;
                dialogParams.title = title;
                dialogParams.message = fragment.getResources().getString(NPFog.d(2065560419));
                // OK passes 1 to DialogCancelListener, which is in its 0 to 6 range, so the dialog
                // is cancelled and nothing changes.
                builder.setPositiveButton(android.R.string.ok, new DialogCancelListener(1));
                // PowerSettingsListener action 0 clears "battery_ok_only" and refreshes the
                // service's device conditions.
                builder.setNegativeButton(fragment.getString(R.string.disable_mode), new PowerSettingsListener(fragment, 0));
                builder.create().show();
                return false;
            }
            case 1: {
                // "vpn_only" mode
                AppCompatActivity dispatcher = fragment.getActivity();
                AlertDialogBuilder builder = new AlertDialogBuilder(dispatcher);
                String title = fragment.getResources().getString(NPFog.d(2065560259));
                DialogParams dialogParams = (DialogParams) builder.params;
                dialogParams.title = title;
                dialogParams.message = fragment.getResources().getString(NPFog.d(2065560147));
                builder.setPositiveButton(android.R.string.ok, new DialogCancelListener(3));
                // PowerSettingsListener action 4 clears "vpn_only".
                builder.setNegativeButton(fragment.getString(R.string.disable_mode), new PowerSettingsListener(fragment, 4));
                builder.create().show();
                return false;
            }
            case 2: {
                // doze mode warning
                AppCompatActivity dispatcher = fragment.getActivity();
                AlertDialogBuilder builder = new AlertDialogBuilder(dispatcher);
                String title = fragment.getResources().getString(NPFog.d(2065560356));
                DialogParams dialogParams = (DialogParams) builder.params;
                dialogParams.title = title;
                dialogParams.message = fragment.getResources().getString(NPFog.d(2065560357));
                // OK goes to PowerSettingsListener 1, which opens the battery-optimisation
                // settings unless the app is already exempt. Cancel goes to 2, which logs and
                // cancels.
                builder.setPositiveButton(android.R.string.ok, new PowerSettingsListener(fragment, 1));
                builder.setNegativeButton(fragment.getString(R.string.cancel), new PowerSettingsListener(fragment, 2));
                String ignoreText = fragment.getString(R.string.ignore);
                PowerSettingsListener powerSettingsListener = new PowerSettingsListener(fragment, 3);
                dialogParams.neutralButtonText = ignoreText;
                // The neutral Ignore button is set on the params directly, next to the positive
                // and negative buttons, and goes to PowerSettingsListener 3, which stores
                // "dont_show_doze_warning".
                dialogParams.neutralButtonListener = powerSettingsListener;
                builder.create().show();
                return false;
            }
            case 3: {
                // current speed limits
                Context context = fragment.requireContext();
                SharedPreferences preferences = context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
                AppCompatActivity dispatcher = fragment.getActivity();
                AlertDialogBuilder builder = new AlertDialogBuilder(dispatcher);
                String title = fragment.getString(R.string.current_speed_limits_title);
                DialogParams dialogParams = (DialogParams) builder.params;
                dialogParams.title = title;
                dialogParams.view = null;
                // With view cleared, the dialog inflates dialog_limits itself, and the limit rows
                // are later found in that content.
                dialogParams.viewLayoutResId = R.layout.dialog_limits;
                builder.setPositiveButton(android.R.string.ok, new DialogCancelListener(0));
                // The payload is the preferences object, which DialogActionListener mode 0 casts
                // back to write both limits as 0.
                builder.setNegativeButton(fragment.getString(R.string.turn_off_limits), new DialogActionListener(fragment, preferences, 0));
                AppAlertDialog dialog = builder.create();
                int downloadLimit = preferences.getInt("download_limit", 0);
                int uploadLimit = preferences.getInt("upload_limit", 0);
                // The limit rows can only be found after show(), because the dialog builds its
                // content as it is shown; for that reason the lookups below must stay after this
                // call.
                dialog.show();
                // Zero or negative limits leave the layout's default text. Limits are stored in
                // KiB; the 1024L factor widens to long, so 3,000,000 KiB becomes 3,072,000,000
                // bytes instead of overflowing int.
                if (downloadLimit > 0) {
                    TextView downloadView = (TextView) dialog.findViewById(NPFog.d(2064052839));
                    // The text is the short size followed by "/" and the per-second abbreviation,
                    // both formatted with the main activity as context.
                    downloadView.setText(Formatter.formatShortFileSize(fragment.mainActivity, downloadLimit * 1024L) + "/" + fragment.mainActivity.getString(R.string.short_second));
                }
                if (uploadLimit > 0) {
                    TextView uploadView = (TextView) dialog.findViewById(NPFog.d(2064052838));
                    uploadView.setText(Formatter.formatShortFileSize(fragment.mainActivity, uploadLimit * 1024L) + "/" + fragment.mainActivity.getString(R.string.short_second));
                }
                return false;
            }
            case 4: {
                // "wifi_only" mode
                AppCompatActivity dispatcher = fragment.getActivity();
                AlertDialogBuilder builder = new AlertDialogBuilder(dispatcher);
                String title = fragment.getResources().getString(NPFog.d(2065560260));
                DialogParams dialogParams = (DialogParams) builder.params;
                dialogParams.title = title;
                dialogParams.message = fragment.getResources().getString(NPFog.d(2065560149));
                builder.setPositiveButton(android.R.string.ok, new DialogCancelListener(4));
                // PowerSettingsListener action 5 clears "wifi_only".
                builder.setNegativeButton(fragment.getString(R.string.disable_mode), new PowerSettingsListener(fragment, 5));
                builder.create().show();
                return false;
            }
            default: {
                // "plugged_only" mode
                AppCompatActivity dispatcher = fragment.getActivity();
                AlertDialogBuilder builder = new AlertDialogBuilder(dispatcher);
                String title = fragment.getResources().getString(NPFog.d(2065560191));
                DialogParams dialogParams = (DialogParams) builder.params;
                dialogParams.title = title;
                dialogParams.message = fragment.getResources().getString(NPFog.d(2065560144));
                builder.setPositiveButton(android.R.string.ok, new DialogCancelListener(6));
                // PowerSettingsListener 6 falls into that listener's default branch, which clears
                // "plugged_only".
                builder.setNegativeButton(fragment.getString(R.string.disable_mode), new PowerSettingsListener(fragment, 6));
                builder.create().show();
                return false;
            }
        }
    }
}
