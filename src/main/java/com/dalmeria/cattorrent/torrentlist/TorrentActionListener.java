/*
 * Runs a torrent action when its button is clicked. Action 0 stops the torrent, action 1 resumes
 * it with true and any other action resumes it with false, each by the torrent's infoHash. After
 * the service call, the holder redraws the row for the item. When no service was given, an error
 * is reported and nothing else happens.
 */
package com.dalmeria.cattorrent.torrentlist;

import android.view.View;

import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.piratecat.service.TorrentService;

/**
 * Listens for click events on torrent action buttons (stop and resume).
 */
public final class TorrentActionListener implements View.OnClickListener {

    public final TorrentService service;

    public final TorrentInfo torrentInfo;

    public final TorrentRow item;

    public final TorrentItem holder;

    /**
     * Picks the branch: 0 stops, 1 resumes with true and any other value resumes with false.
     */
    public final int action;

    public TorrentActionListener(TorrentItem holder, TorrentService service, TorrentInfo torrentInfo, TorrentRow item, int action) {
        this.action = action;
        this.holder = holder;
        this.service = service;
        this.torrentInfo = torrentInfo;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                if (service != null) {
                    service.stopTorrent(torrentInfo.infoHash);
                    // The row is redrawn right after the call, so it reflects the action just
                    // taken.
                    holder.updateView(item);
                } else {
                    // Without a service the torrent is left as it is, and only the report is sent.
                    ErrorReporter reporter = ErrorReporter.getInstance();
                    reporter.report("TorrentItem.updateView() TorrentService is null");
                }
                break;
            case 1:
                if (service != null) {
                    service.resumeTorrent(torrentInfo.infoHash, true);
                    holder.updateView(item);
                } else {
                    ErrorReporter reporter = ErrorReporter.getInstance();
                    reporter.report("TorrentItem.updateView() TorrentService is null");
                }
                break;
            default:
                if (service != null) {
                    service.resumeTorrent(torrentInfo.infoHash, false);
                    holder.updateView(item);
                } else {
                    ErrorReporter reporter = ErrorReporter.getInstance();
                    reporter.report("TorrentItem.updateView() TorrentService is null");
                }
                break;
        }
    }
}
