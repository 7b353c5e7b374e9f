/*
 * One checked-change listener class whose kind decides how a switch's new state is applied and
 * what the target object is. Kind 0 copies the state into the AddTorrentDialog that hosts a
 * TorrentInfoFragment. Kind 1 applies sequential download to a running torrent through the
 * DetailsFragment's service client and logs an analytics event. Any other kind forwards the event
 * to a Chip's own listener. Each branch casts the target, so the kind and the target type must
 * match when the listener is created.
 */
package com.dalmeria.cattorrent.torrentinfo;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmeria.cattorrent.client.state.StateManipulationException;
import com.dalmeria.cattorrent.details.DetailsFragment;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.piratecat.activities.AddTorrentDialog;
import com.dalmeria.piratecat.service.TorrentService;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SettingsToggleListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            // The fragment's listener is cast to AddTorrentDialog; the dialog only stores the flag
            // here, and nothing is sent to a client yet.
            case 0:
                ((AddTorrentDialog) ((TorrentInfoFragment) this.target).listener).sequentialDownload =
                    isChecked;
                return;
            case 1:
                DetailsFragment detailsFragment = (DetailsFragment) this.target;
                TorrentService torrentService = detailsFragment.activity.torrentService;
                // With no bound service or no client, the setting is silently not applied, but the
                // analytics event below is still logged.
                if (torrentService != null) {
                    String infoHash = detailsFragment.infoHash;
                    if (torrentService.client != null) {
                        try {
                            torrentService.client.setSequential(infoHash, isChecked);
                        } catch (StateManipulationException e) {
                            // A failed change is logged and reported, not rethrown, so the switch
                            // keeps its new state even if the client rejected it.
                            TorrentService.logger.error(
                                "Exception during setDownloadStrategy", e);
                            ErrorReporter.getInstance().recordException(e);
                        }
                    }
                }
                // The event records the torrent's info hash and the requested state whether or not
                // the client call succeeded.
                Bundle bundle = new Bundle();
                bundle.putString("info_hash", detailsFragment.infoHash);
                bundle.putBoolean("enabled", isChecked);
                FirebaseAnalytics.getInstance(detailsFragment.requireContext()).logEvent(
                    "sequential_download_toggled", bundle);
                return;
            default:
                // The chip's listener field may be null, in which case the change is simply
                // dropped.
                CompoundButton.OnCheckedChangeListener listener = ((Chip) this.target).onCheckedChangeListener;
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, isChecked);
                }
                return;
        }
    }
}
