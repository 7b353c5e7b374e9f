/*
 * Supplies the add dialog's pager with its pages, each built fresh by getItem. Page 0 is a
 * TorrentInfoFragment filled from the dialog's metaInfo and downloadDir, and any other position is
 * a FileSelectionFragment. The dialog's state is read when a page is built, so metaInfo and
 * downloadDir must be set before the pager asks for pages.
 */
package com.dalmeria.cattorrent.addtorrent;

import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.fragment.BasePagerAdapter;
import com.dalmeria.cattorrent.fragment.FragmentManagerHost;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.torrentinfo.FileSelectionFragment;
import com.dalmeria.cattorrent.torrentinfo.TorrentInfoFragment;
import com.dalmeria.piratecat.activities.AddTorrentDialog;
import com.piratecats.cattorrent.R;

/**
 * The two pages of the add dialog: the torrent's info (page 0) and its file tree (page 1).
 * getCount, getPageTitle and getItem must keep this order.
 */
public final class TorrentPagerAdapter extends BasePagerAdapter {

    public final AddTorrentDialog dialog;

    public TorrentPagerAdapter(AddTorrentDialog dialog, FragmentManagerHost fm) {
        super(fm);
        this.dialog = dialog;
    }

    @Override
    public final int getCount() {
        // Fixed at 2. PageNavListener treats the last of these pages as the add step.
        return 2;
    }

    @Override
    public final String getPageTitle(int position) {
        // Any position but 0 gets the files title, which matches the fragment getItem returns.
        return dialog.getString(position == 0 ? R.string.details_title_info : R.string.files);
    }

    @Override
    public final BaseFragment getItem(int position) {
        if (position != 0) {
            return new FileSelectionFragment();
        }
        // A magnet link has no info yet, so its size and file count go as 0 and show as unknown.
        Torrent metaInfo = dialog.metaInfo;
        long size = metaInfo.info != null ? metaInfo.info.totalLength : 0;
        return TorrentInfoFragment.newInstance(metaInfo.getName(), dialog.downloadDir,
                metaInfo.infoHashString, size, metaInfo.getFiles().size());
    }
}
