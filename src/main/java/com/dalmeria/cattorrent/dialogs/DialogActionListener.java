/*
 * Applies a confirmed dialog choice to stored settings. Mode 0 zeroes both speed limits and asks
 * TorrentService to apply them at once. Other modes save the chosen folder Uri as the default
 * download path. The payload is kept untyped and is cast only when the button is clicked.
 */
package com.dalmeria.cattorrent.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dalmeria.cattorrent.details.DetailsFragment;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.torrentinfo.TorrentInfoFragment;
import com.dalmeria.cattorrent.util.ContextCompat;
import com.dalmeria.piratecat.service.TorrentService;

/**
 * The mode fixes both the fragment type and the payload type. Mode 0 expects TorrentListFragment
 * with SharedPreferences, mode 1 TorrentInfoFragment with a Uri, and any other mode
 * DetailsFragment with a Uri. A mismatched pair fails with a ClassCastException on click.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BaseFragment fragment;
    public final Object payload;

    public DialogActionListener(BaseFragment fragment, Object payload, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        Object payload = this.payload;
        BaseFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                TorrentListFragment listFragment = (TorrentListFragment) fragment;
                SharedPreferences sharedPreferences = (SharedPreferences) payload;
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // Zero means no limit; MenuItemDialogListener's limits dialog only fills a row for
                // values above 0, so after this both rows show their layout defaults.
                edit.putInt("download_limit", 0);
                edit.putInt("upload_limit", 0);
                // apply() writes in the background. The intent therefore carries the same zeros as
                // extras, so the service gets them without reading the file.
                edit.apply();
                Intent intent = new Intent(listFragment.getContext(), TorrentService.class);
                intent.setAction("com.exampledev.piratecat.service.updateSpeedLimits");
                intent.putExtra("download_limit", 0);
                intent.putExtra("upload_limit", 0);
                // The intent's action tells the service to take the new limits from its extras
                // instead of doing a plain start.
                ContextCompat.startForegroundService(listFragment.requireActivity(), intent);
                return;
            case 1:
                TorrentInfoFragment torrentInfoFragment = (TorrentInfoFragment) fragment;
                Uri uri = (Uri) payload;
                String downloadPathKey = TorrentInfoFragment.downloadPathKey;
                Context context = torrentInfoFragment.requireContext();
                // The Uri is stored in its string form under "default_download_path" in the app's
                // default preferences file.
                context.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE).edit().putString("default_download_path", uri.toString()).apply();
                return;
            default:
                DetailsFragment detailsFragment = (DetailsFragment) fragment;
                Uri uri2 = (Uri) payload;
                Context context2 = detailsFragment.requireContext();
                // This is the same key and file as mode 1, so both fragments write one shared
                // default path, and the last choice wins.
                context2.getSharedPreferences(AppPrefs.getDefaultSharedPreferencesName(context2), Context.MODE_PRIVATE).edit().putString("default_download_path", uri2.toString()).apply();
                return;
        }
    }
}
