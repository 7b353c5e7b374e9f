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

/**
 * Shows an explanatory dialog for the menu item it is attached to. Actions 0 to 4 each have their
 * own dialog, and any other value shows the plugged_only dialog. Every branch returns false, so
 * the click is never reported as consumed.
 */
public final class MenuItemDialogListener implements MenuItem.OnMenuItemClickListener {
    public final int action;
    public final NotificationsFragment fragment;

    public MenuItemDialogListener(NotificationsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        NotificationsFragment notificationsFragment1 = this.fragment;
        switch (this.action) {
            case 0: {
                // "battery_ok_only" mode
                String torrentStatusesKey = NotificationsFragment.TORRENT_STATUSES_KEY;
                // The host activity acts as the dialog's dispatcher, so the fragment must be
                // attached when the item is clicked.
                AppCompatActivity dispatcher0 = notificationsFragment1.getActivity();
                AlertDialogBuilder builder0 = new AlertDialogBuilder(dispatcher0);
                String title0 = notificationsFragment1.getResources().getString(NPFog.d(2065560421));
                DialogParams dialogParams0 = (DialogParams) builder0.params;
                dialogParams0.title = title0;
                dialogParams0.message = notificationsFragment1.getResources().getString(NPFog.d(2065560419));
                builder0.setPositiveButton(android.R.string.ok, new DialogCancelListener(1));
                // Disable goes to PowerSettingsListener action 0, which clears battery_ok_only. OK
                // only cancels the dialog.
                builder0.setNegativeButton(notificationsFragment1.getString(R.string.disable_mode), new PowerSettingsListener(notificationsFragment1, 0));
                builder0.create().show();
                return false;
            }
            case 1: {
                // "vpn_only" mode
                String torrentStatusesKey = NotificationsFragment.TORRENT_STATUSES_KEY;
                AppCompatActivity dispatcher1 = notificationsFragment1.getActivity();
                AlertDialogBuilder builder1 = new AlertDialogBuilder(dispatcher1);
                String title1 = notificationsFragment1.getResources().getString(NPFog.d(2065560259));
                DialogParams dialogParams1 = (DialogParams) builder1.params;
                dialogParams1.title = title1;
                dialogParams1.message = notificationsFragment1.getResources().getString(NPFog.d(2065560147));
                builder1.setPositiveButton(android.R.string.ok, new DialogCancelListener(3));
                // PowerSettingsListener action 4 clears vpn_only.
                builder1.setNegativeButton(notificationsFragment1.getString(R.string.disable_mode), new PowerSettingsListener(notificationsFragment1, 4));
                builder1.create().show();
                return false;
            }
            case 2: {
                // doze mode warning
                String torrentStatusesKey = NotificationsFragment.TORRENT_STATUSES_KEY;
                AppCompatActivity dispatcher2 = notificationsFragment1.getActivity();
                AlertDialogBuilder builder2 = new AlertDialogBuilder(dispatcher2);
                String title2 = notificationsFragment1.getResources().getString(NPFog.d(2065560356));
                DialogParams dialogParams2 = (DialogParams) builder2.params;
                dialogParams2.title = title2;
                dialogParams2.message = notificationsFragment1.getResources().getString(NPFog.d(2065560357));
                // OK opens the battery optimization settings only when the app is not yet exempt.
                // Cancel and ignore log their own analytics events, and ignore also stores
                // dont_show_doze_warning.
                builder2.setPositiveButton(android.R.string.ok, new PowerSettingsListener(notificationsFragment1, 1));
                builder2.setNegativeButton(notificationsFragment1.getString(R.string.cancel), new PowerSettingsListener(notificationsFragment1, 2));
                String s = notificationsFragment1.getString(R.string.ignore);
                PowerSettingsListener powerSettingsListener = new PowerSettingsListener(notificationsFragment1, 3);
                dialogParams2.neutralButtonText = s;
                dialogParams2.neutralButtonListener = powerSettingsListener;
                builder2.create().show();
                return false;
            }
            case 3: {
                // current speed limits
                String torrentStatusesKey = NotificationsFragment.TORRENT_STATUSES_KEY;
                Context context = notificationsFragment1.requireContext();
                SharedPreferences sharedPreferences0 = context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), 0);
                AppCompatActivity dispatcher3 = notificationsFragment1.getActivity();
                AlertDialogBuilder builder3 = new AlertDialogBuilder(dispatcher3);
                String title3 = notificationsFragment1.getString(R.string.current_speed_limits_title);
                DialogParams dialogParams3 = (DialogParams) builder3.params;
                dialogParams3.title = title3;
                // The view is cleared so that the layout resource below is what the dialog
                // inflates.
                dialogParams3.view = null;
                dialogParams3.viewLayoutResId = R.layout.dialog_limits;
                builder3.setPositiveButton(android.R.string.ok, new DialogCancelListener(0));
                // Turning limits off stores 0 for both limits and sends the same zeros to the
                // torrent service.
                builder3.setNegativeButton(notificationsFragment1.getString(R.string.turn_off_limits), new DialogActionListener(notificationsFragment1, sharedPreferences0, 0));
                AppAlertDialog dialog5 = builder3.create();
                // A limit of 0 or less means unlimited, and the layout's own text is left as it
                // is. Stored values are in KiB/s.
                int v7 = sharedPreferences0.getInt("download_limit", 0);
                int v8 = sharedPreferences0.getInt("upload_limit", 0);
                // The limit text views are looked up only after show(), once the dialog content
                // has been set up.
                dialog5.show();
                if (v7 > 0) {
                    TextView textView0 = (TextView) dialog5.findViewById(NPFog.d(2064052839));
                    // The 1024L factor widens to long before multiplying, so large limits cannot
                    // overflow int. For example, 512 becomes 524288 bytes, shown in a short size
                    // unit followed by "/" and the seconds suffix.
                    textView0.setText(Formatter.formatShortFileSize(notificationsFragment1.mainActivity, v7 * 1024L) + "/" + notificationsFragment1.mainActivity.getString(R.string.short_second));
                }
                if (v8 > 0) {
                    TextView textView1 = (TextView) dialog5.findViewById(NPFog.d(2064052838));
                    textView1.setText(Formatter.formatShortFileSize(notificationsFragment1.mainActivity, v8 * 1024L) + "/" + notificationsFragment1.mainActivity.getString(R.string.short_second));
                }
                return false;
            }
            case 4: {
                // "wifi_only" mode
                String torrentStatusesKey = NotificationsFragment.TORRENT_STATUSES_KEY;
                AppCompatActivity dispatcher4 = notificationsFragment1.getActivity();
                AlertDialogBuilder builder4 = new AlertDialogBuilder(dispatcher4);
                String title4 = notificationsFragment1.getResources().getString(NPFog.d(2065560260));
                DialogParams dialogParams4 = (DialogParams) builder4.params;
                dialogParams4.title = title4;
                dialogParams4.message = notificationsFragment1.getResources().getString(NPFog.d(2065560149));
                builder4.setPositiveButton(android.R.string.ok, new DialogCancelListener(4));
                // PowerSettingsListener action 5 clears wifi_only.
                builder4.setNegativeButton(notificationsFragment1.getString(R.string.disable_mode), new PowerSettingsListener(notificationsFragment1, 5));
                builder4.create().show();
                return false;
            }
            default: {
                // "plugged_only" mode
                String torrentStatusesKey = NotificationsFragment.TORRENT_STATUSES_KEY;
                AppCompatActivity dispatcher5 = notificationsFragment1.getActivity();
                AlertDialogBuilder builder5 = new AlertDialogBuilder(dispatcher5);
                String title5 = notificationsFragment1.getResources().getString(NPFog.d(2065560191));
                DialogParams dialogParams5 = (DialogParams) builder5.params;
                dialogParams5.title = title5;
                dialogParams5.message = notificationsFragment1.getResources().getString(NPFog.d(2065560144));
                builder5.setPositiveButton(android.R.string.ok, new DialogCancelListener(6));
                // PowerSettingsListener's default action clears plugged_only.
                builder5.setNegativeButton(notificationsFragment1.getString(R.string.disable_mode), new PowerSettingsListener(notificationsFragment1, 6));
                builder5.create().show();
                return false;
            }
        }
    }
}
