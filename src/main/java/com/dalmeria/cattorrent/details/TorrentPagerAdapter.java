/*
 * Supplies the four tabs of the torrent details screen, in order info, files, peers and trackers.
 * Each page is a new fragment given a Bundle with the owner's info hash under "INFO_HASH", the key
 * the fragments read in onCreate when they have no saved state.
 */
package com.dalmeria.cattorrent.details;

import android.os.Bundle;

import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.fragment.BasePagerAdapter;
import com.dalmeria.cattorrent.fragment.FragmentManagerHost;
import com.piratecats.cattorrent.R;

import java.util.Locale;

import np.NPFog;

public final class TorrentPagerAdapter extends BasePagerAdapter {

    public final TorrentDetailsFragment owner;

    public TorrentPagerAdapter(TorrentDetailsFragment owner, FragmentManagerHost fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        // Must match positions 0 to 3, the only ones getPageTitle and getItem handle.
        return 4;
    }

    @Override
    public final String getPageTitle(int position) {
        // Titles are upper-cased with the default locale; a position outside 0 to 3 gets a fixed
        // resource string from the activity instead.
        Locale locale = Locale.getDefault();
        switch (position) {
            case 0:
                return  (owner.getString(R.string.details_title_info)).toUpperCase(locale);
            case 1:
                return owner.getString(R.string.files).toUpperCase(locale);
            case 2:
                return owner.getString(R.string.peers).toUpperCase(locale);
            case 3:
                return owner.getString(R.string.trackers).toUpperCase(locale);
            default:
                return owner.activity.getString(NPFog.d(2065560269));
        }
    }

    @Override
    public final BaseFragment getItem(int position) {
        BaseFragment result;
        String infoHash = owner.infoHash;
        switch (position) {
            case 0:
                result = new DetailsFragment();
                break;
            case 1:
                result = new FilesFragment();
                break;
            case 2:
                result = new PeersFragment();
                break;
            case 3:
                result = new TrackersFragment();
                break;
            default:
                // Positions outside 0 to 3 return null and no arguments are built.
                return null;
        }
        Bundle arg = new Bundle();
        arg.putString("INFO_HASH", infoHash);
        result.setArguments(arg);
        return result;
    }
}
