/*
 * A confirmation dialog for removing one or more torrents, found by infohash. newInstance stores
 * the hashes under "infohash"; createDialog reads them back and wires OK to delete the data, Keep
 * data to keep it, and Cancel to dismiss. removeTorrents removes each hash through the host
 * activity's TorrentService and logs an analytics event per hash. It then calls onRemoved once.
 * The public callback may be left null, in which case nothing is told.
 */
package com.dalmeria.cattorrent.dialogs2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmeria.cattorrent.alert.DialogParams;
import com.dalmeria.cattorrent.base.BaseDialogFragment;
import com.dalmeria.cattorrent.alert.AlertDialogBuilder;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

public class RemoveTorrentDialog extends BaseDialogFragment {

    /**
     * Assigned by whoever shows the dialog. It is checked for null at each use.
     */
    public RemoveCallback callback;

    /**
     * With no arguments this stores an empty array. removeTorrents then loops zero times and still
     * calls onRemoved.
     */
    public static RemoveTorrentDialog newInstance(String... infoHashes) {
        RemoveTorrentDialog dialog = new RemoveTorrentDialog();
        Bundle args = new Bundle();
        args.putStringArray("infohash", infoHashes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final Dialog createDialog() {
        String[] hashes = null;
        // Without arguments, hashes stays null and the OK and Keep data buttons do nothing when
        // clicked.
        if (arguments != null) {
            hashes = arguments.getStringArray("infohash");
        }
        // The host activity must be Main, or this cast throws.
        Main main = (Main) getActivity();
        AlertDialogBuilder builder = new AlertDialogBuilder(main);
        builder.setMessage(R.string.remove_with_downloaded_files);

        builder.setTitle(R.string.remove_torrent);
        RemoveConfirmListener removeDataListener = new RemoveConfirmListener(this, hashes, main, 0);
        DialogParams dialogParams = (DialogParams) builder.params;
        // The positive button is set on DialogParams directly: its text is resolved through
        // params.context and it gets the delete-data listener.
        dialogParams.positiveButtonText = dialogParams.context.getText(R.string.ok);
        dialogParams.positiveButtonListener = removeDataListener;
        builder.setNeutralButton(R.string.keep_data, new RemoveConfirmListener(this, hashes, main, 1));
        builder.setNegativeButton(R.string.cancel, new DialogButtonListener(0, this));
        return builder.create();
    }

    public final void removeTorrents(Main main, boolean removeData, String[] infoHashes) {
        TorrentService service = main.torrentService;
        // Without a bound service or with null hashes, nothing is removed and onRemoved is not
        // called.
        if (service != null && infoHashes != null) {
            try {
                for (String hash : infoHashes) {
                    TorrentInfo info = service.getTorrentInfo(hash);
                    Bundle bundle = new Bundle();
                    if (info != null) {
                        // The progress is added only when the service knows the hash; otherwise
                        // the event is still logged, just without "completed".
                        bundle.putDouble("completed", info.getProgress());
                    }
                    bundle.putString("version", "0.9.15");
                    bundle.putBoolean("with_data", removeData);
                    // A failure here, such as a database error, skips analytics for this hash and
                    // stops the remaining hashes. onRemoved is then not called.
                    service.removeTorrent(hash, removeData);
                    FirebaseAnalytics.getInstance(main)
                            .logEvent("remove_torrent", bundle);
                }
                // Runs once after the loop, only if every hash was removed without a failure.
                if (callback != null) {
                    callback.onRemoved();
                }
            } catch (RuntimeException e) {
                // Any RuntimeException, including one thrown from onRemoved, is reported here
                // rather than passed on to the click handler.
                ErrorReporter.getInstance().report(e);
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancelled();
        }
    }
}
