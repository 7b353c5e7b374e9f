/*
 * target is always cast to TorrentManager, while the type of arg depends on kind: a
 * StorageErrorEvent for 8, a TorrentState for 9. Kinds other than 8 and 9 do nothing after the
 * cast.
 */
package com.dalmeria.cattorrent.tasks;

import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.event.StorageErrorEvent;
import com.dalmeria.cattorrent.model.TorrentState;

/**
 * Work on a torrent that runs later, chosen by kind. Kind 8 puts a torrent with a storage error
 * into ERROR (which stops it); kind 9 brings a torrent back to its state from before a move.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DelayedAction(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        TorrentManager manager = (TorrentManager) target;
        switch (kind) {
            case 8:
                // The error type is stored on the stats before the state change, so anything
                // reacting to ERROR can already read it.
                manager.stats.errorType = ((StorageErrorEvent) arg).error;
                manager.setState(TorrentState.ERROR);
                break;
            case 9: {
                TorrentState previous = (TorrentState) arg;
                // An active torrent starts again; any other gets its old state back.
                if (TorrentState.activeStates.contains(previous)) {
                    // start() runs the torrent's normal startup rather than having the old active
                    // state set directly.
                    manager.start();
                } else {
                    manager.setState(previous);
                }
                break;
            }
        }
    }
}
