/*
 * Shows a free-space figure, measured beforehand and passed in, on the fragment's freeSpaceView. A
 * negative value shows the unknown text; any other value shows a short formatted size, in a
 * warning color when it is below the fragment's size field. It sets view text, so it must run on
 * the main thread.
 */
package com.dalmeria.cattorrent.torrentinfo;

import android.text.format.Formatter;

import com.piratecats.cattorrent.R;

import np.NPFog;

/**
 * Writes the free space at the download path into freeSpaceView.
 */
public final class FreeSpaceUpdater implements Runnable {

    public final TorrentInfoFragment fragment;
    public final long freeSpace;

    public FreeSpaceUpdater(TorrentInfoFragment fragment, long freeSpace) {
        this.fragment = fragment;
        this.freeSpace = freeSpace;
    }

    @Override
    public final void run() {
        TorrentInfoFragment fragment = this.fragment;
        // Skips the update once the fragment is detached, because requireContext would throw.
        if (!fragment.isAdded()) {
            return;
        }
        long freeSpace = this.freeSpace;
        // A negative value means unknown. Less space than the torrent size, such as 500 MB free
        // for 2 GB, is shown in a different color.
        if (freeSpace < 0) {
            fragment.freeSpaceView.setText(R.string.unknown);
        } else if (freeSpace < fragment.size) {
            // formatShortFileSize picks the unit and rounds to a few digits, so large byte counts
            // read in MB or GB.
            String formatted = Formatter.formatShortFileSize(fragment.requireContext(), freeSpace);
            fragment.freeSpaceView.setTextColor(fragment.requireContext().getColor(NPFog.d(2064249606)));
            fragment.freeSpaceView.setText(formatted);
        } else {
            fragment.freeSpaceView.setText(Formatter.formatShortFileSize(fragment.requireContext(), freeSpace));
        }
    }
}
