/*
 * Redraws the tracker list of a TrackersFragment, normally by being passed to runOnUiThread. The
 * mode value picks a switch branch, and every branch does the same work.
 */
package com.dalmeria.cattorrent.details;

public final class RefreshRunnable implements Runnable {

    public final TrackersFragment owner;
    public final int mode;

    public RefreshRunnable(TrackersFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    TrackersFragment self = owner;
                    // Once the fragment is no longer added, this does nothing, so a late post
                    // never touches the adapter of a detached fragment.
                    if (self.isAdded()) {
                        self.adapter.notifyDataSetChanged();
                    }
                    return;
                }
            default:
                {
                    TrackersFragment self = owner;
                    if (self.isAdded()) {
                        self.adapter.notifyDataSetChanged();
                    }
                    return;
                }
        }
    }

}
