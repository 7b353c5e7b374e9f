/*
 * Click handler that opens the file manager through the host TorrentInfoFragment's
 * fileManagerLauncher. The kind field selects a branch, but kind 0 and every other value run the
 * same launch. If the launch throws, the exception goes to ErrorReporter and a long toast tells
 * the user the file manager cannot be opened, so the click never crashes the screen.
 */
package com.dalmeria.cattorrent.torrentinfo;

import android.view.View;
import android.widget.Toast;

import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.piratecats.cattorrent.R;

public final class OpenFileManagerClickListener implements View.OnClickListener {
    public final TorrentInfoFragment host;
    public final int kind;

    public OpenFileManagerClickListener(TorrentInfoFragment fragment, int kind) {
        this.kind = kind;
        this.host = fragment;
    }

    @Override
    public final void onClick(View v) {
        TorrentInfoFragment fragment = this.host;
        // TorrentInfoFragment creates this listener with kind 0 for the change-path icon and kind
        // 1 for the open-folder button. Kind 1 falls to default.
        switch (this.kind) {

            default:
                try {
                    // The launcher is the one registered in the fragment's constructor, so its
                    // result is delivered to that fragment's callback.
                    fragment.fileManagerLauncher.launch(null, DelegatingHandler.create());
                    return;
                } catch (Exception e) {
                    // The failure is recorded before the toast, so the report is kept even if
                    // showing the toast fails.
                    ErrorReporter.getInstance().recordException(e);
                    Toast.makeText(fragment.requireContext(),
                            R.string.cannot_open_file_manager, Toast.LENGTH_LONG)
                        .show();
                    return;
                }
            case 0:


                try {
                    fragment.fileManagerLauncher.launch(null, DelegatingHandler.create());
                    return;
                } catch (Exception e) {
                    ErrorReporter.getInstance().recordException(e);
                    Toast.makeText(fragment.requireContext(), R.string.cannot_open_file_manager,
                            Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }
}
