/*
 * Gives TorrentListFragment two callbacks. A picked document opens AddTorrentDialog with its URI.
 * Selection changes start the fragment's action mode, finish it, or retitle it to match the number
 * of selected rows.
 */
package com.dalmeria.cattorrent.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalmeria.cattorrent.adapters.DelegatingAdapter;
import com.dalmeria.cattorrent.selection.SelectionListener;
import com.dalmeria.cattorrent.torrentlist.TorrentRow;
import com.dalmeria.piratecat.activities.AddTorrentDialog;

public final class TorrentListCallbacks implements com.dalmeria.cattorrent.h.ActivityResultCallback, SelectionListener<TorrentRow> {
   public final TorrentListFragment fragment;

   public TorrentListCallbacks(final TorrentListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onActivityResult(final Object data) {
      Uri uri = (Uri)data;
      if (uri == null) {
         return;
      }

      com.dalmeria.cattorrent.fragment.BaseFragment torrentListFragment = this.fragment;
      Intent intent = new Intent(torrentListFragment.getContext(), AddTorrentDialog.class);
      intent.setData(uri);
      // A new task is needed because the start can come from outside an activity context; the read
      // grant lets the dialog open the URI.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
      torrentListFragment.startActivity(intent);
   }

   public void onSelectionChanged(final TorrentRow item, final boolean fromUser) {
      TorrentListFragment torrentListFragment = this.fragment;
      Log.i("TorrentList", "onSelectionChanged: " + fromUser + ", count: " + torrentListFragment.selectExtension.getSelectedItems().size());
      com.dalmeria.cattorrent.actionmode.ActionMode actionMode;
      // An empty selection finishes the mode. A non-empty selection with no mode starts one, using
      // DelegatingAdapter kind 8 over the fragment as the callback. Example: selecting the first
      // row starts the mode and titles it "1".
      if (torrentListFragment.selectExtension.getSelectedItems().isEmpty() && (actionMode = torrentListFragment.actionMode) != null) {
         actionMode.finish();
      } else if (!torrentListFragment.selectExtension.getSelectedItems().isEmpty() && torrentListFragment.actionMode == null) {
         com.dalmeria.cattorrent.appcompat.AppCompatActivity activity = torrentListFragment.mainActivity;
         DelegatingAdapter callback = new DelegatingAdapter(8, torrentListFragment);
         torrentListFragment.actionMode = activity.getDelegate().startSupportActionMode(callback);
      }

      // Whenever a mode is held, its title shows the current selection count.
      com.dalmeria.cattorrent.actionmode.ActionMode currentMode = torrentListFragment.actionMode;
      if (currentMode != null) {
         currentMode.setTitle(String.valueOf(torrentListFragment.selectExtension.getSelectedItems().size()));
      }
   }
}
