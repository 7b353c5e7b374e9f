package com.dalmeria.cattorrent.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalmeria.cattorrent.activity.OnBackPressedDispatcher;
import com.dalmeria.cattorrent.alert.AlertDialogBuilder;
import com.dalmeria.cattorrent.alert.DialogParams;
import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.piratecats.cattorrent.R;

import np.NPFog;

/**
 * Handles the buttons of the expanded add menu. Action 0 only collapses the menu, 1 opens the
 * magnet dialog, 2 opens the torrent file picker, and any other value opens the search dialog.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final NotificationsFragment fragment;

    public ActionClickListener(NotificationsFragment notificationsFragment0, int i) {
        this.action = i;
        this.fragment = notificationsFragment0;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view0) {

        String torrentStatusesKey;
        switch(this.action) {
            case 0: {
                torrentStatusesKey = NotificationsFragment.TORRENT_STATUSES_KEY;
                // The back press runs the registered back callback, which collapses the expanded
                // menu.
                this.fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 1: {
                torrentStatusesKey = NotificationsFragment.TORRENT_STATUSES_KEY;
                OnBackPressedDispatcher dispatcher = this.fragment.requireActivity().getOnBackPressedDispatcher();
                // The menu is collapsed before the dialog opens.
                dispatcher.onBackPressed();
                Context context0 = this.fragment.requireContext();
                View dialogView = LayoutInflater.from(context0).inflate(R.layout.dialog_add_magnet, null);
                AlertDialogBuilder builder0 = new AlertDialogBuilder(context0);
                ((DialogParams) builder0.params).title = "Open Magnet link";
                builder0.setView(dialogView);
                EditText editText0 = (EditText) dialogView.findViewById(NPFog.d(2064052676));
                // prefill with a magnet link from the clipboard
                ClipData clipData0 = ((ClipboardManager)context0.getSystemService("clipboard")).getPrimaryClip();
                if(clipData0 != null) {
                    ClipData.Item clipData$Item0 = clipData0.getItemAt(0);
                    if(clipData$Item0.getText() == null) {
                        Uri uri0 = clipData$Item0.getUri();
                        if(uri0 != null && "magnet".equals(uri0.getScheme())) {
                            editText0.setText(uri0.toString());
                            // Mode 1 strips whitespace from the field and opens a magnet link
                            // only.
                            builder0.setPositiveButton(R.string.ok, new SearchDialogListener(editText0, context0, 1));
                            builder0.setNegativeButton(R.string.cancel, new DialogCancelListener(5));
                            builder0.create().show();
                            return;
                        }


                    }
                    else {
                        String str1 = clipData$Item0.getText().toString();
                        if(str1.startsWith("magnet:")) {
                            editText0.setText(str1);
                            builder0.setPositiveButton(R.string.ok, new SearchDialogListener(editText0, context0, 1));
                            builder0.setNegativeButton(R.string.cancel, new DialogCancelListener(5));
                            builder0.create().show();
                            return;
                        }
                    }
                }
                // This is reached when there is no clip, or the clip is not a magnet link, and the
                // field stays empty.
                builder0.setPositiveButton(R.string.ok, new SearchDialogListener(editText0, context0, 1));
                builder0.setNegativeButton(R.string.cancel, new DialogCancelListener(5));
                builder0.create().show();
                return;
            }
            case 2: {
                torrentStatusesKey = NotificationsFragment.TORRENT_STATUSES_KEY;
                OnBackPressedDispatcher dispatcher = this.fragment.requireActivity().getOnBackPressedDispatcher();
                dispatcher.onBackPressed();
                // The MIME filter limits the picker to torrent files.
                this.fragment.permissionLauncher.launch(new String[]{"application/x-bittorrent"}, DelegatingHandler.create());
                return;
            }
            default: {
                torrentStatusesKey = NotificationsFragment.TORRENT_STATUSES_KEY;
                this.fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                Context context1 = this.fragment.requireContext();
                View searchView = LayoutInflater.from(context1).inflate(R.layout.dialog_search, null);
                AlertDialogBuilder alertDialogBuilder0 = new AlertDialogBuilder(context1);
                String searchTitle = this.fragment.getString(R.string.search_torrents);
                ((DialogParams) alertDialogBuilder0.params).title = searchTitle;
                alertDialogBuilder0.setView(searchView);
                EditText editText1 = (EditText) searchView.findViewById(NPFog.d(2064052913));
                // Mode 0 runs a web search for the typed text.
                alertDialogBuilder0.setPositiveButton(R.string.ok, new SearchDialogListener(editText1, context1, 0));
                alertDialogBuilder0.setNegativeButton(R.string.cancel, new DialogCancelListener(2));
                alertDialogBuilder0.create().show();
                return;
            }
        }
    }
}
