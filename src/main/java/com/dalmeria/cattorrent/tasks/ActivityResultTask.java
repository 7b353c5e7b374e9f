/*
 * Takes the folder-picker result for a details screen and passes it on: moveTorrentData asks the
 * bound service to move the data. Only a successful hand-off leads to the default-folder question.
 * moveTorrentData is static, so other picker callbacks reuse the same move path.
 */
package com.dalmeria.cattorrent.tasks;

import android.net.Uri;

import com.dalmeria.cattorrent.alert.AlertDialogBuilder;
import com.dalmeria.cattorrent.details.DetailsFragment;
import com.dalmeria.cattorrent.dialogs.DialogActionListener;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import java.net.URISyntaxException;

/**
 * Kind 8 takes the info tab's folder pick: the torrent's data moves to the picked folder, then the
 * user is asked whether new torrents should go there too (DialogActionListener mode 2 saves it).
 */
public final class ActivityResultTask implements com.dalmeria.cattorrent.h.ActivityResultCallback {

    public final int kind;
    public final DetailsFragment fragment;

    public ActivityResultTask(int kind, DetailsFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        Uri uri = (Uri) result;
        // A cancelled pick gives null and changes nothing.
        if (uri == null) {
            return;
        }
        // The prompt appears only after the move was handed to the service; a missing service or a
        // bad URI ends here with no prompt.
        if (moveTorrentData(fragment, fragment.activity, fragment.infoHash, uri)) {
            new AlertDialogBuilder(fragment.activity)
                    .setMessage(R.string.set_default_download_folder)
                    .setPositiveButton(R.string.ok, new DialogActionListener(fragment, uri, 2))
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        }
    }

    /**
     * Keeps read and write access to the picked tree across restarts and has the service move the
     * torrent's data there. False when the service is not bound or the URI cannot be parsed.
     */
    public static boolean moveTorrentData(BaseFragment fragment, Main activity, String infoHash, Uri tree) {
        TorrentService service = activity.torrentService;
        // With no bound service, nothing is taken or moved; the permission is requested only once
        // a service can act on the tree.
        if (service == null) {
            return false;
        }
        // Flag 3 is FLAG_GRANT_READ_URI_PERMISSION (1) combined with
        // FLAG_GRANT_WRITE_URI_PERMISSION (2).
        fragment.requireContext().getContentResolver().takePersistableUriPermission(tree, 3);
        try {
            service.moveTorrentData(infoHash, HierarchicalUri.parse(tree.toString()));
        } catch (URISyntaxException e) {
            // A parse failure is reported and turned into false instead of being thrown to the
            // caller.
            ErrorReporter.getInstance().report(e);
            return false;
        }
        return true;
    }
}
