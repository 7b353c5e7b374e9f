/*
 * Runs on behalf of TorrentDetailsFragment: mode 0 only redraws its view, any other mode first
 * matches the options menu to the torrent's status and then redraws. Both modes do nothing when
 * the fragment is not attached.
 */
package com.dalmeria.cattorrent.details;

import android.view.MenuItem;

import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.piratecats.cattorrent.R;

public final class MenuRefreshTask implements Runnable
{

	public final int mode;
	public final TorrentDetailsFragment owner;

	public MenuRefreshTask(TorrentDetailsFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		TorrentDetailsFragment owner = this.owner;
		switch (mode) {
			case 0:
				if (owner.isAdded()) {
					owner.updateView(owner.view);
				}
				break;
			default:
				if (owner.isAdded()) {
					// The menu is only touched once it exists; the view is redrawn either way.
					if (owner.menu != null) {

						MenuItem menuItemStart = owner.menu.findItem(R.id.menu_start_torrent);
						MenuItem menuItemForceStart = owner.menu.findItem(R.id.menu_force_start_torrent);
						MenuItem menuItemPause = owner.menu.findItem(R.id.menu_pause_torrent);
						MenuItem menuItemRecheck = owner.menu.findItem(R.id.menu_recheck_torrent);

						// Branches are tested in order. No torrent info hides all four actions; an
						// active status shows pause, plus recheck unless metadata is still
						// downloading; queued shows force start and recheck; moving or
						// initializing pieces hides all; any other status shows start and recheck.
						TorrentInfo status = owner.torrent;
						if (status == null) {
							menuItemStart.setVisible(false);
							menuItemForceStart.setVisible(false);
							menuItemPause.setVisible(false);
							menuItemRecheck.setVisible(false);
						} else if (TorrentState.activeStates.contains(owner.torrent.getStatus())) {
							menuItemStart.setVisible(false);
							menuItemForceStart.setVisible(false);
							menuItemPause.setVisible(true);
							menuItemRecheck.setVisible(!owner.torrent.getStatus().equals(TorrentState.DOWNLOADING_METADATA));
						} else if (TorrentState.QUEUED.equals(owner.torrent.getStatus())) {
							menuItemStart.setVisible(false);
							menuItemForceStart.setVisible(true);
							menuItemPause.setVisible(false);
							menuItemRecheck.setVisible(true);
						} else if (TorrentState.MOVING.equals(owner.torrent.getStatus()) || TorrentState.INIT_PIECES.equals(owner.torrent.getStatus())) {
							menuItemStart.setVisible(false);
							menuItemForceStart.setVisible(false);
							menuItemPause.setVisible(false);
							menuItemRecheck.setVisible(false);
						} else {
							menuItemStart.setVisible(true);
							menuItemForceStart.setVisible(false);
							menuItemPause.setVisible(false);
							menuItemRecheck.setVisible(true);
						}
					}

					owner.updateView(owner.view);
				}
		}
	}
}
