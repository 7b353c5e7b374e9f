/*
 * Shows the live status of one torrent, identified by its info hash, and offers start, force
 * start, pause, recheck and delete from the options menu. refresh pulls a TorrentInfo snapshot and
 * the client's suspension flags from the activity's TorrentService, then hands a MenuRefreshTask
 * to the UI thread. updateView writes that snapshot into the header views. The fragment is a
 * Refreshable listener on the Main activity from onResume until onStop. The info hash, snapshot
 * and flags go into the instance state bundle, so a recreated fragment can show them without
 * asking the service.
 */
package com.dalmeria.cattorrent.details;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dalmeria.cattorrent.model.DownloadConstraint;
import com.dalmeria.cattorrent.model.StorageError;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.download.PieceInitTask;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.download.TorrentStorage;
import com.dalmeria.cattorrent.dialogs2.RemoveTorrentDialog;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.torrentlist.Refreshable;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.piratecat.App;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import java.util.EnumSet;
import java.util.concurrent.Future;

import np.NPFog;

public class TorrentDetailsFragment extends BaseFragment implements Refreshable {

    /**
     * These keys are built from the package name when the class is initialised, so
     * App.getInstance() must already work the first time this class loads. TRACKERS_STATUS_KEY is
     * also used by TrackersFragment for its saved tracker list.
     */
    public static final String PEERS_STATUS_KEY = App.getInstance().getPackageName() + ".torrentPeersStatus";
    public static final String FILES_PATH_KEY = App.getInstance().getPackageName() + ".torrentFilesPath";
    public static final String TRACKERS_STATUS_KEY = App.getInstance().getPackageName() + "torrentTrackersStatus";
    public static final String STATUS_KEY = App.getInstance().getPackageName() + ".torrentStatus";
    public static final String SUSPENDED_CAUSES_KEY = App.getInstance().getPackageName() + ".suspendedCauses";
    /**
     * activity is assigned in onCreateView, and refresh, onOptionsItemSelected and updateView all
     * read it, so none of them may run before the view exists. torrent is the latest snapshot, and
     * updateView treats null as a torrent that is gone.
     */
    public View view;
    public Main activity;
    public TorrentInfo torrent;
    public String infoHash;
    public EnumSet suspendedCauses;
    public Menu menu;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a bound service nothing can be changed, so false is returned and the menu item
        // is left unhandled.
        TorrentService torrentService = activity.torrentService;
        if (torrentService == null) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.menu_start_torrent:
                // The boolean separates a normal start from a forced start of the same torrent.
                torrentService.resumeTorrent(infoHash, false);
                break;
            case R.id.menu_force_start_torrent:
                torrentService.resumeTorrent(infoHash, true);
                break;
            case R.id.menu_pause_torrent:
                torrentService.stopTorrent(infoHash);
                break;
            case R.id.menu_recheck_torrent: {
                // Recheck needs the TorrentManager itself. With no client or no matching torrent,
                // the item is still reported as handled and a refresh follows.
                TorrentManager manager = torrentService.client != null
                        ? torrentService.client.getTorrent(infoHash) : null;
                if (manager != null) {
                    // Holding the manager's monitor makes the check of stateFuture and the new
                    // submission one step for any code that also locks the manager. Without it,
                    // two quick taps could both see no task and start two rechecks.
                    synchronized (manager) {
                        // Start a new recheck only if none is running yet
                        Future recheckTask = manager.stateFuture;
                        if (recheckTask == null || recheckTask.isDone()) {
                            TorrentStorage torrentStorage = manager.pieceManager;
                            // The PieceInitTask runs on the storage write executor, and its Future
                            // replaces the finished one; the next tap checks this new Future.
                            manager.stateFuture = torrentStorage.writeExecutor.submit(new PieceInitTask(manager));
                        }
                    }
                }
                break;
            }
            case R.id.menu_delete_torrent:
                // Deletion is left to the dialog, so this returns before refresh. The tag names
                // the dialog in the fragment manager.
                RemoveTorrentDialog dialog = RemoveTorrentDialog.newInstance(infoHash);
                dialog.show(activity.getSupportFragmentManager(), "removedata");
                return true;
            default:
                return false;
        }
        // Start, pause and recheck fall through to here, so the shown state is reloaded from the
        // service right after the change.
        refresh();
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with addListener in onResume; after onStop the activity's refresh calls no
        // longer reach this fragment.
        activity.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.addListener(this);
        activity.currentFragmentTag = "details";
        this.activity.setTitle(R.string.details);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreateView restores all three values, but it uses the saved state only when both
        // INFO_HASH and STATUS_KEY are present.
        outState.putString("INFO_HASH", infoHash);
        outState.putSerializable(STATUS_KEY, torrent);
        outState.putSerializable(SUSPENDED_CAUSES_KEY, suspendedCauses);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        T();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.menu_details, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(NPFog.d(2063856497), container, false);
        // This must be set before refresh or the restore branch runs, since both use the activity.
        activity = (Main) getActivity();
        TorrentPagerAdapter pagerAdapter = new TorrentPagerAdapter(this, getChildFragmentStack());
        ViewPager pager = view.findViewById(NPFog.d(2064052981));
        pager.setAdapter(pagerAdapter);
        // Saved state is used only when both the hash and the snapshot were saved. Otherwise the
        // hash comes from the fragment arguments and refresh is called, which does nothing until
        // the service is bound.
        if (savedInstanceState == null || !savedInstanceState.containsKey("INFO_HASH") ||
                !savedInstanceState.containsKey(STATUS_KEY)) {
            infoHash = arguments.getString("INFO_HASH");
            refresh();
        } else {
            infoHash = savedInstanceState.getString("INFO_HASH");
            torrent = (TorrentInfo) savedInstanceState.getSerializable(STATUS_KEY);
            suspendedCauses = (EnumSet) savedInstanceState.getSerializable(SUSPENDED_CAUSES_KEY);
            // The restored snapshot is shown without asking the service. The task gets mode 0 here
            // and mode 1 from refresh.
            activity.runOnUiThread(new MenuRefreshTask(this, 0));
        }
        TabLayout tabLayout = view.findViewById(NPFog.d(2064052600));
        tabLayout.setupWithViewPager(pager);
        return view;
    }

    public final void updateView(View view) {
        // A null snapshot makes the screen pop itself off the back stack. An IllegalStateException
        // from the fragment manager is logged and reported instead of being rethrown.
        if (torrent == null) {
            try {
                activity.getSupportFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
                Log.i("UI", "BUG", e);
                ErrorReporter.getInstance().report(e);
            }
        } else {
            TextView name = view.findViewById(NPFog.d(2064052521));
            // A torrent still fetching metadata may have no name yet, so a fixed resource string
            // is shown instead of null.
            if (torrent.getStatus() == TorrentState.DOWNLOADING_METADATA && torrent.name == null) {
                name.setText(activity.getResources().getString(NPFog.d(2065560120)));
            } else {
                name.setText(torrent.name);
            }
            ProgressBar progressBar = view.findViewById(NPFog.d(2064052891));
            // The cast truncates. For example, progress 57.98 fills the bar to 57 while the status
            // line below prints 57.98%.
            progressBar.setProgress((int) torrent.getProgress());
            TextView statusView = view.findViewById(NPFog.d(2064052523));
            TextView peersTextView = view.findViewById(NPFog.d(2064052520));
            TextView uploadTextView = view.findViewById(NPFog.d(2064052522));
            TextView downloadTextView = view.findViewById(NPFog.d(2064052501));
            TextView etaTextView = view.findViewById(NPFog.d(2064052503));
            TextView errorTextView = view.findViewById(NPFog.d(2064052500));
            statusView.setText(String.format("%s - %.2f%%", getStatusText(activity, torrent.getStatus()), torrent.getProgress()));
            Resources res = activity.getResources();
            // This shows active peers over known peers, for example 3 / 12.
            peersTextView.setText(String.format("%s: %d / %d", res.getString(NPFog.d(2065560186)), torrent.activePeers,
                    torrent.peers));
            // In the ERROR state the speed and ETA lines are hidden and only the error text shows.
            // Every other state shows both speeds and hides the error line.
            if (torrent.getStatus() != TorrentState.ERROR) {
                // The ETA is shown only while downloading with a positive estimate; an eta of 0 or
                // below hides it.
                if (torrent.getStatus() == TorrentState.DOWNLOADING && torrent.eta > 0) {
                    etaTextView.setVisibility(View.VISIBLE);
                    long time = System.currentTimeMillis();
                    // eta is scaled from seconds to milliseconds, and the 1000L keeps the product
                    // in long arithmetic. For example, eta 90 gives a time 90,000 ms after now,
                    // and DateUtils renders that gap relative to now at second resolution.
                    CharSequence spanString = DateUtils.getRelativeTimeSpanString(time + torrent.eta * 1000L, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
                    etaTextView.setText(String.format("%s %s", activity.getString(NPFog.d(2065560382)), spanString));
                } else {
                    etaTextView.setVisibility(View.INVISIBLE);
                }
                uploadTextView.setVisibility(View.VISIBLE);
                // Each speed goes through Formatter.formatShortFileSize and is then joined by "/"
                // to a unit resource string.
                uploadTextView.setText(res.getString(NPFog.d(2065560417)) + " " + Formatter.formatShortFileSize(activity, torrent.uploadSpeed) + "/" +
                        res.getString(NPFog.d(2065560097)));
                downloadTextView.setVisibility(View.VISIBLE);
                downloadTextView.setText(res.getString(NPFog.d(2065560430)) + " " + Formatter.formatShortFileSize(activity, torrent.downloadSpeed) + "/" +
                        res.getString(NPFog.d(2065560097)));
                errorTextView.setVisibility(View.INVISIBLE);
            } else {
                etaTextView.setVisibility(View.INVISIBLE);
                uploadTextView.setVisibility(View.INVISIBLE);
                downloadTextView.setVisibility(View.INVISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                // getErrorText falls back to a generic message when errorType is null.
                errorTextView.setText(getErrorText(activity, torrent.errorType));
            }
        }
    }

    @Override
    public void refresh() {
        // Nothing happens until the activity holds a bound service, so the previous snapshot stays
        // in place.
        TorrentService service = activity.torrentService;
        if (service != null) {
            torrent = service.getTorrentInfo(infoHash);
            // Without a client the flags become an empty DownloadConstraint set rather than null.
            suspendedCauses = service.client != null ? service.client.flags : EnumSet.noneOf(DownloadConstraint.class);
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise, so refresh can be called from either thread.
            activity.runOnUiThread(new MenuRefreshTask(this, 1));
        }
    }

    /**
     * This maps by ordinal, so the result depends on the declaration order of TorrentState, and
     * reordering its constants changes the text. Ordinals 0, 2 and 8 all give the paused text. Any
     * ordinal above 10 leaves statusText null, which String.format in updateView prints as "null".
     */
    public static String getStatusText(Main activity, TorrentState state) {
        String statusText = null;
        switch (state.ordinal()) {
            case 0:
                statusText = activity.getResources().getString(R.string.status_paused);
                break;
            case 1:
                statusText = activity.getResources().getString(NPFog.d(2065560113));
                break;
            case 2:
                statusText = activity.getResources().getString(R.string.status_paused);
                break;
            case 3:
                statusText = activity.getResources().getString(NPFog.d(2065560121));
                break;
            case 4:
                statusText = activity.getResources().getString(NPFog.d(2065560120));
                break;
            case 5:
                statusText = activity.getString(NPFog.d(2065560122));
                break;
            case 6:
                statusText = activity.getResources().getString(NPFog.d(2065560126));
                break;
            case 7:
                statusText = activity.getResources().getString(NPFog.d(2065560127));
                break;
            case 8:
                statusText = activity.getResources().getString(R.string.status_paused);
                break;
            case 9:
                statusText = activity.getResources().getString(NPFog.d(2065560123));
                break;
            case 10:
                statusText = activity.getString(NPFog.d(2065560124));
                break;
        }
        return statusText;
    }

    /**
     * Ordinals 0 to 2 get their own messages, and a null error or any later ordinal gets the
     * unknown error text.
     */
    public static String getErrorText(Main main, StorageError error) {
        if (error != null) {
            switch (error.ordinal()) {
                case 0:
                    return main.getResources().getString(NPFog.d(2065560379));
                case 1:
                    return main.getResources().getString(NPFog.d(2065560380));
                case 2:
                    return main.getResources().getString(NPFog.d(2065560381));
                default:
                    return main.getResources().getString(R.string.error_type_unknown);
            }
        }
        return main.getResources().getString(R.string.error_type_unknown);
    }
}
