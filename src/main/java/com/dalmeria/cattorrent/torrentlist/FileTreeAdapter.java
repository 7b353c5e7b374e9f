/*
 * Shows one folder level of a torrent's file tree in a list and keeps the per-file download
 * selection. Entries for the current path come from TorrentInfo.getFilesAtPath, sorted folders
 * first and then by name. Below the root, a ".." node heads the list. navigateTo, called by
 * FolderClickListener and by ItemClickListener mode 0, swaps the path and rebuilds the entries.
 * The selected array, indexed by TorrentFile.index, is shared by reference with the
 * AddTorrentDialog and written by the checkbox listeners; getView reads it to draw file checkboxes
 * and tri-state folder checkboxes.
 */
package com.dalmeria.cattorrent.torrentlist;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.google.common.base.Joiner;
import com.dalmeria.cattorrent.appcompat.AppCompatActivity;
import com.google.common.collect.ImmutableList;
import com.dalmeria.cattorrent.torrentinfo.FileSelectionListener;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.metainfo2.TorrentInfo;
import com.dalmeria.cattorrent.text.StringUtils;
import com.dalmeria.cattorrent.storage.StorageUtils;
import com.dalmeria.cattorrent.tree.TorrentFile;
import com.dalmeria.cattorrent.tree.TorrentNode;
import com.dalmeria.piratecat.activities.AddTorrentDialog;
import com.piratecats.cattorrent.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import np.NPFog;

/**
 * Adapter for the file tree of a torrent that is being added.
 */
public final class FileTreeAdapter extends BaseAdapter {

    /**
     * One flag per torrent file, indexed by file index. Its length is fixed at construction, and
     * the dialog holds this same array object.
     */
    public final boolean[] selected;
    public final Activity activity;
    public final Torrent torrent;
    public final FileSelectionListener listener;
    /**
     * Sorted nodes of the current folder, with the ".." node at index 0 whenever the path is not
     * empty; list positions index into this list.
     */
    public ImmutableList entries;
    /**
     * Folder names from the root down; an empty list means the root.
     */
    public List currentPath;

    /**
     * The activity must be the AddTorrentDialog, and so must the listener, because both are cast
     * to it.
     */
    public FileTreeAdapter(AppCompatActivity dispatcher, boolean[] initialSelection, List initialPath, FileSelectionListener listener) {
        activity = dispatcher;
        torrent = ((AddTorrentDialog) dispatcher).metaInfo;
        // Copying keeps later changes to the caller's list out of the adapter's path.
        ImmutableList copy = ImmutableList.copyOf(initialPath);
        currentPath = copy;
        this.listener = listener;
        TorrentInfo info = torrent != null ? torrent.info : null;
        if (info != null) {
            // Only below the root is a ".." entry added.
            updateEntries(info.getFilesAtPath(copy), !currentPath.isEmpty());
        } else {
            // Without torrent info the list stays empty and navigateTo leaves it that way, so
            // folder rows only ever appear when info exists.
            updateEntries(Collections.EMPTY_LIST, false);
        }
        if (initialSelection != null) {
            // This is a copy, so clicks here never change the caller's array.
            selected = Arrays.copyOf(initialSelection, initialSelection.length);
        } else if (torrent != null) {
            // With no earlier selection, every file starts selected, one flag for each entry of
            // torrent.getFiles().
            boolean[] selectedTemp = new boolean[torrent.getFiles().size()];
            this.selected = selectedTemp;
            Arrays.fill(selectedTemp, true);
        } else {
            this.selected = new boolean[0];
        }
        ((AddTorrentDialog) this.listener).selectedFiles = selected;
    }

    /**
     * Rebuilds entries from the given nodes, and hasParent adds the ".." node. It must run after
     * currentPath is set, because the back node's path is built from it.
     */
    public final void updateEntries(List files, boolean hasParent) {
        // Copied into an ArrayList so the sort works even when the source list is immutable.
        List temp = new ArrayList(files);
        Collections.sort(temp, new FileComparator(0));
        if (hasParent) {
            // A ".." entry leads back to the parent folder
            ImmutableList.Builder entriesBuilder = ImmutableList.builderWithExpectedSize(4);
            ImmutableList.Builder pathBuilder = ImmutableList.builder();
            pathBuilder.addAll(currentPath);
            pathBuilder.add("..");
            ImmutableList backPath = pathBuilder.build();
            // The back node's path is the current path plus "..", so ["a", "b"] becomes ["a", "b",
            // ".."]. getView recognizes this node by that last name.
            entriesBuilder.add(new TorrentNode(backPath));
            entriesBuilder.addAll(temp);
            entries = entriesBuilder.build();
            return;
        } else {
            entries = ImmutableList.copyOf(temp);
        }
    }

    /**
     * The path is set before rebuilding, so updateEntries builds the back node from the new path.
     * Without torrent info, only the change notification happens.
     */
    public final void navigateTo(List path) {
        currentPath = path;
        TorrentInfo info;
        if (torrent != null && (info = torrent.info) != null) {
            updateEntries(info.getFilesAtPath(path), !currentPath.isEmpty());
        }
        // Notifying makes the list redraw from entries even when they were not rebuilt.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final boolean isEnabled(int position) {
        return true;
    }

    @Override
    public final Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the node's hashCode, so it depends on how TorrentNode defines hashing.
        return ((TorrentNode) entries.get(position)).hashCode();
    }

    /**
     * Builds one of three row kinds: a file row, the ".." header or a folder row. A new view is
     * inflated on every call, and convertView is not used.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TorrentNode node = (TorrentNode) entries.get(position);
        if (node.file != null) {
            TorrentFile torrentFile = node.file;
            View returnView = LayoutInflater.from(activity).inflate(R.layout.fragment_torrent_files_file, parent, false);
            CheckBox checkBox = (CheckBox) returnView.findViewById(R.id.torrent_files_selected);
            TextView nameTextView = (TextView) returnView.findViewById(R.id.torrent_files_name);
            TextView sizeTextView = (TextView) returnView.findViewById(R.id.torrent_files_size);
            int fileIndex = torrentFile.index;
            // The checkbox shows the file's own flag.
            checkBox.setChecked(selected[fileIndex]);
            List pathParts = torrentFile.pathParts;
            // The last path part is the file name shown.
            nameTextView.setText((String) pathParts.get(pathParts.size() - 1));
            sizeTextView.setText(Formatter.formatShortFileSize(returnView.getContext(), torrentFile.length));
            checkBox.setOnClickListener(new FileCheckListener(this, fileIndex, checkBox));
            returnView.setOnLongClickListener(new FileLongClickListener(this));
            return returnView;
        } else if ("..".equals(node.getName())) {
            String path = "";
            View returnView = LayoutInflater.from(activity).inflate(R.layout.fragment_torrent_files_folder_back, parent, false);
            TextView nameTextView = (TextView) returnView.findViewById(R.id.torrent_files_name);
            String parentPath = path;
            int depth = currentPath.size();
            // From two levels down, the parent folders are joined with the path separator, so
            // ["a", "b", "c"] joins to "a/b". The result is then combined with "/" by
            // StringUtils.concat.
            if (depth >= 2) {
                StringBuilder parentPathBuilder = new StringBuilder();
                Joiner joiner = Joiner.on(File.separatorChar);
                ImmutableList.Builder pathListBuilder = ImmutableList.builder();
                pathListBuilder.addAll(currentPath.subList(0, currentPath.size() - 1));
                String joined = joiner.join(pathListBuilder.build());
                parentPath = StringUtils.concat(parentPathBuilder, joined, "/");
            }
            String file;
            if (!currentPath.isEmpty()) {
                file = (String) currentPath.get(currentPath.size() - 1);
            } else {
                file = path;
            }
            nameTextView.setText(Html.fromHtml((new StringBuilder()).append("/").append(parentPath).append("<b>").append(file).append("</b>").toString()));
            ImageView btnUp = (ImageView) returnView.findViewById(NPFog.d(2064052515));
            // The header's icon jumps straight to the root (mode 0), while tapping the row itself
            // goes up one folder (mode 1).
            btnUp.setOnClickListener(new FolderClickListener(this, 0));
            btnUp.setColorFilter(StorageUtils.getAccentColor(activity), PorterDuff.Mode.MULTIPLY);
            returnView.setOnClickListener(new FolderClickListener(this, 1));
            ((ImageView) returnView.findViewById(NPFog.d(2064052512))).setColorFilter(StorageUtils.getAccentColor(activity), PorterDuff.Mode.MULTIPLY);
            returnView.setOnLongClickListener(new FileLongClickListener(this));
            return returnView;
        } else {
            String path = node.getName();
            View returnView = LayoutInflater.from(activity).inflate(R.layout.fragment_torrent_files_folder, parent, false);
            IndeterminateCheckBox checkBox = (IndeterminateCheckBox) returnView.findViewById(R.id.torrent_files_selected);
            TextView nameTextView = (TextView) returnView.findViewById(R.id.torrent_files_name);
            TextView sizeTextView = (TextView) returnView.findViewById(R.id.torrent_files_size);
            // Folder rows only exist when torrent info exists, so info is not null here.
            TorrentInfo torrentInfo = torrent.info;

            // The folder's full path is the current path plus its own name.
            ImmutableList.Builder pathBuilder = ImmutableList.builderWithExpectedSize(4);
            pathBuilder.addAll(currentPath);
            pathBuilder.add(path);

            // The folder's file indices, read back as Integer values below.
            List filesUnder = torrentInfo.getAllFilesUnder((List) pathBuilder.build());
            // Checked or unchecked when all files agree, otherwise indeterminate
            Boolean selectedCommonValue = !filesUnder.isEmpty() && selected[((Integer) filesUnder.get(0)).intValue()];
            Iterator iter = filesUnder.iterator();
            while (iter.hasNext()) {
                Integer fileIndex = (Integer) iter.next();
                if (selectedCommonValue != null
                        && selectedCommonValue.booleanValue() != selected[fileIndex.intValue()]) {
                    selectedCommonValue = null;
                }
            }
            if (selectedCommonValue != null) {
                checkBox.setIndeterminate(false);
                checkBox.setChecked(selectedCommonValue.booleanValue());
            } else {
                checkBox.setIndeterminate(true);
                // The null state matches the indeterminate flag set just above.
                checkBox.setState(null);
            }
            nameTextView.setText(path);
            // The size shown is the node's total length.
            sizeTextView.setText(Formatter.formatShortFileSize(returnView.getContext(), node.totalLength()));

            com.dalmeria.cattorrent.adapter.FileSelectionListener selectionListener =
                    new com.dalmeria.cattorrent.adapter.FileSelectionListener(this, filesUnder, checkBox, 2);
            // Tapping the row opens the folder through ItemClickListener mode 0.
            ItemClickListener click = new ItemClickListener(0, this, node);

            returnView.setOnClickListener(click);
            checkBox.setOnClickListener(selectionListener);

            // Tint the folder icon with the accent color
            ImageView folderIcon = (ImageView) returnView.findViewById(NPFog.d(2064052514));
            int accentColor = StorageUtils.getAccentColor(activity);
            PorterDuff.Mode multiply = PorterDuff.Mode.MULTIPLY;
            folderIcon.setColorFilter(accentColor, multiply);

            returnView.setOnLongClickListener(new FileLongClickListener(this));
            return returnView;
        }
    }
}
