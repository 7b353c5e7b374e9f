/*
 * Handles clicks on the torrent list's action entries. Every branch first fires the activity's
 * back-press dispatcher, which reaches the collapse callback that ExpandTransitionListener
 * registers while its panel is expanded. Action 0 does nothing more. Action 1 opens a magnet-link
 * dialog, prefilled from the clipboard when it holds a magnet link. Action 2 launches the
 * torrent-file picker, and any other value opens a search dialog. Both dialogs pass their OK click
 * to SearchDialogListener (mode 1 for magnet, 0 for search) and their Cancel click to
 * DialogCancelListener.
 */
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

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 only goes back, 1 opens the magnet dialog, 2 opens the file
     * picker, and any other value, negatives included, opens the search dialog.
     */
    public final int action;
    public final TorrentListFragment fragment;

    public ActionClickListener(TorrentListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {

        switch(this.action) {
            case 0: {
                // With action 0 the click only goes back; no dialog or picker follows.
                this.fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 1: {
                OnBackPressedDispatcher dispatcher = this.fragment.requireActivity().getOnBackPressedDispatcher();
                dispatcher.onBackPressed();
                Context context = this.fragment.requireContext();
                // The layout is inflated with no parent because the dialog, not a view group,
                // hosts it once setView hands it to the builder.
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_magnet, null);
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                ((DialogParams) builder.params).title = "Open Magnet link";
                builder.setView(dialogView);
                // The input field is looked up in the inflated dialog layout, so it is the same
                // EditText that SearchDialogListener reads on OK.
                EditText editText = (EditText) dialogView.findViewById(NPFog.d(2064052676));
                // prefill with a magnet link from the clipboard
                ClipData clip = ((ClipboardManager)context.getSystemService("clipboard")).getPrimaryClip();
                if(clip != null) {
                    // Only the first clip item is examined. A text item is matched by its
                    // "magnet:" prefix, and an item without text falls back to its URI scheme, so
                    // either a copied string or a copied link can prefill the field.
                    ClipData.Item clipItem = clip.getItemAt(0);
                    if(clipItem.getText() == null) {
                        Uri clipUri = clipItem.getUri();
                        // The scheme comparison is exact and case-sensitive, so "MAGNET" or a
                        // missing scheme leaves the field empty.
                        if(clipUri != null && "magnet".equals(clipUri.getScheme())) {
                            editText.setText(clipUri.toString());
                            // Each prefill branch wires the same two buttons, shows the dialog and
                            // returns, so the block at the end runs only when nothing was
                            // prefilled.
                            builder.setPositiveButton(R.string.ok, new SearchDialogListener(editText, context, 1));
                            builder.setNegativeButton(R.string.cancel, new DialogCancelListener(5));
                            builder.create().show();
                            return;
                        }


                    }
                    else {
                        String clipText = clipItem.getText().toString();
                        if(clipText.startsWith("magnet:")) {
                            editText.setText(clipText);
                            builder.setPositiveButton(R.string.ok, new SearchDialogListener(editText, context, 1));
                            builder.setNegativeButton(R.string.cancel, new DialogCancelListener(5));
                            builder.create().show();
                            return;
                        }
                    }
                }
                // Reached with an empty field when there is no clip, the text lacks the prefix, or
                // the URI is absent or not a magnet link.
                builder.setPositiveButton(R.string.ok, new SearchDialogListener(editText, context, 1));
                builder.setNegativeButton(R.string.cancel, new DialogCancelListener(5));
                builder.create().show();
                return;
            }
            case 2: {
                OnBackPressedDispatcher dispatcher = this.fragment.requireActivity().getOnBackPressedDispatcher();
                dispatcher.onBackPressed();
                // The MIME filter limits the picker to .torrent files; the chosen file goes to
                // whatever result handling the fragment registered for torrentFilePicker.
                this.fragment.torrentFilePicker.launch(new String[]{"application/x-bittorrent"}, DelegatingHandler.create());
                return;
            }
            default: {
                this.fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                Context context = this.fragment.requireContext();
                View searchView = LayoutInflater.from(context).inflate(R.layout.dialog_search, null);
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                // Unlike the literal magnet title, this title comes from string resources.
                String searchTitle = this.fragment.getString(R.string.search_torrents);
                ((DialogParams) builder.params).title = searchTitle;
                builder.setView(searchView);
                EditText editText = (EditText) searchView.findViewById(NPFog.d(2064052913));
                builder.setPositiveButton(R.string.ok, new SearchDialogListener(editText, context, 0));
                builder.setNegativeButton(R.string.cancel, new DialogCancelListener(2));
                builder.create().show();
                return;
            }
        }
    }
}
