/*
 * Runnable for PeersFragment: mode 0 redraws the peer list if the fragment is attached, any other
 * mode calls refresh() to gather new peer stats.
 */
package com.dalmeria.cattorrent.details;

public final class PeerRefreshTask implements Runnable
{

	public final int mode;
	public final PeersFragment owner;

	public PeerRefreshTask(PeersFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		switch (mode) {
			case 0:
				PeersFragment owner = this.owner;
				if (owner.isAdded()) {
					owner.adapter.notifyDataSetChanged();
				}
				break;
			default:
				this.owner.refresh();
		}
	}
}
