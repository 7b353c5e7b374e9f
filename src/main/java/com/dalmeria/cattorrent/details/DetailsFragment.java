/*
 * Fills a torrent details screen from a TorrentInfo snapshot and keeps it current. refresh and
 * gotEvent fetch the snapshot from the bound TorrentService. Both then post DetailsUpdateTask to
 * the UI thread, so updateView runs only while the fragment is added. onResume subscribes the
 * fragment to its torrent's events and to the activity's listeners, and onPause undoes both, so
 * the two must stay matched. onSaveInstanceState stores the hash and the last snapshot, which
 * onCreateView reads back.
 */
package com.dalmeria.cattorrent.details;

import android.os.Bundle;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalmeria.cattorrent.eventbus.Subscribe;
import com.dalmeria.cattorrent.contract.ResultContract;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.event.PathChangedEvent;
import com.dalmeria.cattorrent.fragment.ActivityResultLauncher;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.torrentlist.Refreshable;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.cattorrent.storage.StorageUtils;
import com.dalmeria.cattorrent.tasks.ActivityResultTask;
import com.dalmeria.cattorrent.torrentinfo.SettingsToggleListener;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import np.NPFog;

/**
 * Shows comment, path, size and free space for one torrent, identified by infoHash from arguments
 * or saved state.
 */
public class DetailsFragment extends BaseFragment implements Refreshable {

    /**
     * Key for every service lookup and for the subscription; onCreateView sets it before onResume
     * uses it.
     */
    public String infoHash;

    public TextView freeSpaceView;

    public TextView commentView;

    public TextView pathView;

    public TextView sizeView;

    public SwitchCompat sequentialSwitch;

    public Main activity;

    /**
     * Registered when the fragment is constructed; DetailsClickListener type 0 launches it, and
     * its result goes to ActivityResultTask 8 with this fragment.
     */
    public final ActivityResultLauncher fileManagerLauncher
            = registerForActivityResult(
            new ResultContract(1),
            new ActivityResultTask(8, this));

    /**
     * Last snapshot read from the service or restored from saved state; while it is null,
     * updateView does nothing.
     */
    public TorrentInfo torrentInfo;

    @Override
    public final void onStart() {
        called = true;
    }

    @Override
    public final void onResume() {
        called = true;
        // Subscribing by infoHash lets gotEvent receive the torrent's PathChangedEvent, and
        // addListener registers this Refreshable with the activity; onPause reverses both.
        activity.subscribeFragment(this, infoHash);
        activity.addListener(this);
    }

    @Override
    public final void onPause() {
        called = true;
        Main activity = this.activity;
        String infoHash = this.infoHash;
        TorrentService service = activity.torrentService;
        // With the service bound, unregister from the torrent's manager; otherwise drop the entry
        // still queued in pendingCallbacks.
        if (service != null) {
            TorrentManager torrentManager;
            if (service.client != null) {
                torrentManager = service.client.getTorrent(infoHash);
            } else {
                torrentManager = null;
            }
            if (torrentManager != null) {
                torrentManager.eventBus.unregister(this);
            }
        } else {
            activity.pendingCallbacks.remove(infoHash, this);
        }
        this.activity.removeListener(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        String infoHash = this.infoHash;
        outState.putString("INFO_HASH", infoHash);
        TorrentInfo torrentInfo = this.torrentInfo;
        if (torrentInfo != null) {
            outState.putSerializable(TorrentDetailsFragment.STATUS_KEY, torrentInfo);
        }
    }

    public final void updateView() {
        TorrentInfo torrentInfo = this.torrentInfo;
        if (torrentInfo != null) {
            commentView.setText(this.torrentInfo.comment);
            pathView.setText(StorageUtils.getDisplayPath(this.torrentInfo.downloadPath));
            // Builds text of the form total size, then in parentheses the downloaded size followed
            // by a resource string.
            sizeView.setText(Formatter.formatShortFileSize(activity, this.torrentInfo.size.get())
                    + " ("
                    + Formatter.formatShortFileSize(activity, this.torrentInfo.downloaded.get())
                    + " " + getResources().getString(NPFog.d(2065560353)) + ")");
            sequentialSwitch.setChecked(this.torrentInfo.sequential);
            // A negative freeSpace, such as the -1 a TorrentInfo starts with, means the value is
            // not known.
            if (this.torrentInfo.freeSpace < 0 ){
                freeSpaceView.setText(R.string.unknown);
            } else if (this.torrentInfo.freeSpace > this.torrentInfo.size.get()
                    - this.torrentInfo.downloaded.get()) {
                // Free space must be strictly larger than what remains. With size 1000 and 400
                // downloaded, 700 free shows plain text, while exactly 600 falls through to the
                // red branch.
                freeSpaceView.setText(
                        "" + Formatter.formatShortFileSize(activity, this.torrentInfo.freeSpace));
            } else {
                // Not enough free space for the rest of the download
                freeSpaceView.setText(Html
                        .fromHtml("<font color=\"red\">" + Formatter
                                .formatShortFileSize(activity, this.torrentInfo.freeSpace)
                                + "</font>"));
            }
        }

    }

    @Override
    public final void refresh() {
        TorrentService service = activity.torrentService;
        if (service != null) {
            torrentInfo = service.getTorrentInfo(infoHash);
            // View work is posted to the UI thread, where DetailsUpdateTask checks isAdded before
            // touching views or resources; with no service bound, nothing changes.
            activity.runOnUiThread(new DetailsUpdateTask(this, 0));
        }
    }

    @Subscribe
    public void gotEvent(PathChangedEvent event) {
        TorrentService service = activity.torrentService;
        if (service != null) {
            torrentInfo = service.getTorrentInfo(infoHash);
            activity.runOnUiThread(new DetailsUpdateTask(this, 0));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is Main; a null host is only logged, and later calls go
        // through this field.
        if ((activity = (Main) getActivity()) == null) {
            Log.e("DetailsInfo", "Activity is null in onCreate");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(NPFog.d(2063856499), container, false);
        commentView = view.findViewById(NPFog.d(2064053218));
        pathView = view.findViewById(NPFog.d(2064053240));
        sizeView = view.findViewById(NPFog.d(2064053242));
        freeSpaceView = view.findViewById(NPFog.d(2064053220));
        sequentialSwitch = view.findViewById(NPFog.d(2064052553));
        if (savedInstanceState != null
                && savedInstanceState.containsKey("INFO_HASH")) {
            infoHash = savedInstanceState.getString("INFO_HASH");
            torrentInfo = (TorrentInfo) savedInstanceState.getSerializable(TorrentDetailsFragment.STATUS_KEY);
            // On the UI thread, runOnUiThread runs the task at once, so the restored snapshot is
            // drawn before the listeners below are attached.
            activity.runOnUiThread(new DetailsUpdateTask(this, 1));
        } else {
            infoHash = arguments.getString("INFO_HASH");

            // Loads the first snapshot; if the service is not bound yet, the views stay empty
            // until a later refresh or path event.
            gotEvent(null);
        }
        // One listener serves both the path text and a second view, so either one opens the file
        // manager.
        DetailsClickListener listener = new DetailsClickListener(this, 0);
        pathView.setOnClickListener(listener);
        view.findViewById(NPFog.d(2064053195)).setOnClickListener(listener);

        // Checked-state changes go to SettingsToggleListener 1, including those made by setChecked
        // in a later updateView.
        sequentialSwitch.setOnCheckedChangeListener(new SettingsToggleListener(1, this));

        view.findViewById(NPFog.d(2064052552))
                .setOnClickListener(new DetailsClickListener(this, 1));

        return view;
    }
}
