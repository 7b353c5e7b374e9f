/*
 * Binds one torrent row from its TorrentRow: the name, the progress bar, a status line, the
 * selection box and three action buttons. updateView reads everything from the row's info and
 * main, so calling it again on each bind is what refreshes a reused holder. Each button gets a
 * fresh TorrentActionListener that holds this holder, the service, the info and the row. Selection
 * goes through the SelectExtension of the adapter stored in the item view's tag.
 */
package com.dalmeria.cattorrent.torrentlist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmeria.cattorrent.details.TorrentDetailsFragment;
import com.dalmeria.cattorrent.listadapter.FastAdapter;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.recycler.ViewHolder;
import com.dalmeria.cattorrent.selection.SelectExtension;
import com.dalmeria.cattorrent.stats.TorrentInfo;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import np.NPFog;

/**
 * The view of a torrent row: name, progress, "status - xx.xx%", a selection box and the stop,
 * force start and start buttons, of which only those that fit the torrent's state are shown.
 */
public final class TorrentItem extends ViewHolder {
    public final CheckBox selectedBox;
    public final TextView nameView;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final View stopButton;
    public final View forceStartButton;
    public final View startButton;

    public TorrentItem(View itemView) {
        super(itemView);
        selectedBox = itemView.findViewById(R.id.torrent_selected);
        nameView = itemView.findViewById(R.id.torrent_name);
        progressBar = itemView.findViewById(R.id.torrent_progress);
        statusView = itemView.findViewById(R.id.torrent_status);
        stopButton = itemView.findViewById(R.id.torrent_stop);
        forceStartButton = itemView.findViewById(R.id.torrent_force_start);
        startButton = itemView.findViewById(R.id.torrent_start);
    }

    public final void updateView(TorrentRow row) {
        TorrentInfo info = row.info;
        Main main = row.main;
        TorrentState state = info.getStatus();
        // While metadata is downloading the name can be null, so a placeholder string is shown.
        if (state == TorrentState.DOWNLOADING_METADATA && info.name == null) {
            nameView.setText(main.getString(NPFog.d(2065560120)));
        } else {
            nameView.setText(info.name);
        }
        // The cast truncates, so 99.99 fills the bar to 99 while the status text still reads
        // 99.99%.
        progressBar.setProgress((int) info.getProgress());
        // %.2f uses the default locale and %% is a literal percent sign, so a progress of 12.5
        // gives "<status> - 12.50%".
        statusView.setText(String.format("%s - %.2f%%", TorrentDetailsFragment.getStatusText(main, state), info.getProgress()));

        // The same choice as the details menu: pause while active, force start while queued,
        // nothing while moving or checking pieces, start otherwise.
        boolean active = TorrentState.activeStates.contains(state);
        boolean busy = state == TorrentState.MOVING || state == TorrentState.INIT_PIECES;
        stopButton.setVisibility(active ? View.VISIBLE : View.GONE);
        forceStartButton.setVisibility(state == TorrentState.QUEUED ? View.VISIBLE : View.GONE);
        startButton.setVisibility(!active && !busy && state != TorrentState.QUEUED ? View.VISIBLE : View.GONE);
        TorrentService service = main.torrentService;
        // The last argument picks the action: 0 stops, 1 force starts and 2 starts, matching each
        // button. Listeners are replaced on every bind because a holder is reused for other rows
        // and must act on this row's info.
        stopButton.setOnClickListener(new TorrentActionListener(this, service, info, row, 0));
        forceStartButton.setOnClickListener(new TorrentActionListener(this, service, info, row, 1));
        startButton.setOnClickListener(new TorrentActionListener(this, service, info, row, 2));

        // The box selects the row through the list's select extension, which starts or ends the
        // multi-select mode.
        selectedBox.setChecked(row.selected);
        selectedBox.setOnClickListener(v -> {
            // The adapter is read from the item view's tag at click time, and its extensions are
            // keyed by class.
            FastAdapter adapter = (FastAdapter) itemView.getTag(R.id.fastadapter_item_adapter);
            SelectExtension selection = (SelectExtension) adapter.extensions.get(SelectExtension.class);
            // The position is read when the box is clicked, not when the row was bound.
            selection.toggleSelection(row, getPosition());
        });
    }
}
