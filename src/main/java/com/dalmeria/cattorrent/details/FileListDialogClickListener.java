/*
 * Dialog button handler for the files screen, where type selects the action. Type 0 serves the
 * long-press dialog. There, item index 0 marks every file of the torrent skipped and any other
 * index unskips them, and the list is then redrawn. Any other type launches the fragment's result
 * launcher, reporting and toasting if that throws.
 */
package com.dalmeria.cattorrent.details;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dalmeria.cattorrent.client.state.StateManipulationException;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

public final class FileListDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public final FilesFragment fragment;

    public FileListDialogClickListener(FilesFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(type){
            case 0: {
                TorrentService torrentService = fragment.activity.torrentService;
                int fileCount = fragment.adapter.items.size();
                // Does nothing when the service is unbound or the list has no entries.
                if(torrentService != null && fileCount > 0) {
                    String infoHash = fragment.infoHash;
                    boolean shouldSkip = which == 0;

                    if(torrentService.client != null) {
                        try {
                            // A failure is only reported. The redraw below still runs, as it does
                            // when there is no client, and shows whatever state the client kept.
                            torrentService.client.setFilesSkipped(infoHash, shouldSkip);
                        } catch (StateManipulationException exception) {
                            ErrorReporter.getInstance().report(exception);
                        }
                    }

                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                try {
                    fragment.resultLauncher.launch(null, DelegatingHandler.create());
                } catch (Exception exception) {
                    ErrorReporter instance = ErrorReporter.getInstance();
                    instance.report(exception);
                    Toast.makeText(fragment.requireContext(), R.string.cannot_open_file_manager, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
