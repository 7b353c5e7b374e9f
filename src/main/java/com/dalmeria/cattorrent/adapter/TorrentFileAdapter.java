/*
 * Shows one level of a torrent's file tree as a list and lets the user move through it and pick
 * files. refresh walks currentPath down from rootFolder, collects that folder's entries plus a
 * ".." entry when below the root, sorts them and stores an immutable copy that getItem, getCount
 * and getView read. getView picks one of three row kinds: a folder with a tri-state checkbox and a
 * click target on its icon, the ".." row with a breadcrumb of the current path, or a file with an
 * icon chosen by its extension. Checkbox clicks go to FileSelectionListener, which changes
 * selection in the torrent and then calls notifyDataSetChanged here.
 */
package com.dalmeria.cattorrent.adapter;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.google.common.base.Joiner;
import com.dalmeria.cattorrent.storage.StorageUtils;
import com.dalmeria.cattorrent.util.BitUtil;
import com.dalmeria.cattorrent.dispatch.TaskDispatcher;
import com.dalmeria.cattorrent.torrentinfo.ViewActionClickListener;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.torrentlist.FileComparator;
import com.dalmeria.cattorrent.torrentlist.ItemClickListener;
import com.google.common.collect.ImmutableList;
import com.dalmeria.piratecat.Main;
import com.piratecats.cattorrent.R;

import j$.util.DesugarCollections;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import np.NPFog;

/**
 * Lists the entries of the folder at currentPath inside the tree rooted at rootFolder.
 */
public final class TorrentFileAdapter extends BaseAdapter {

    public final Main main;

    /**
     * Stays null until set from outside; while it is null, refresh produces an empty list.
     */
    public FileEntry rootFolder = null;
    /**
     * Folder names from the root down to the folder being shown; an empty list means the root
     * itself.
     */
    public List currentPath;
    /**
     * Replaced as a whole by refresh and never edited in place.
     */
    public ImmutableList items;
    public final String infoHash;

    public TorrentFileAdapter(Main activity, String infoHash, List path) {
        this.main = activity;
        this.infoHash = infoHash;
        this.currentPath = path;
        items = ImmutableList.of();
    }

    @Override
    public final FileEntry getItem(int position) {
        // Only positions past the end get the size-and-index message; a negative position fails
        // inside items.get instead.
        if (items.size() > position) {
            return (FileEntry) items.get(position);
        }
        final var msg = String.format(Locale.US, "Size: %d index: %d", items.size(), position);
        throw new IndexOutOfBoundsException(msg);
    }

    public final void refresh() {
        // Walks one path part at a time and stops at the first name not found, so a path that no
        // longer exists shows its deepest existing folder, e.g. ["a","b"] with no "b" under "a"
        // lists "a".
        FileEntry currentNode = rootFolder;

        final var newList = new ArrayList();

        if (currentNode != null) {
            for (String pathPart : (List<String>) currentPath) {
                FileEntry child = currentNode.children.get(pathPart);
                if (child != null) {
                    currentNode = child;
                } else {
                    break;
                }
            }

            // A childless root, such as a torrent holding a single file, is listed as itself so
            // the list is not empty.
            if (DesugarCollections.unmodifiableCollection(currentNode.children.values()).isEmpty()) {
                if (currentNode == rootFolder) {
                    newList.add(currentNode);
                } else {
                    // The ".." entry's path is currentPath minus its last part, e.g. ["a","b"]
                    // gives ["a"]; currentNode differs from the root only after at least one part
                    // matched, so currentPath is never empty here. Its index -1 is what getItemId
                    // returns for it, and its type 3 is what getView tests for.
                    newList.add(new FileEntry(-1, "..", currentPath.subList(0, currentPath.size() - 1), 3, 0L, true));
                    newList.addAll(DesugarCollections.unmodifiableCollection(currentNode.children.values()));
                }
            } else {
                if (currentNode != rootFolder) {
                    newList.add(new FileEntry(-1, "..", currentPath.subList(0, currentPath.size() - 1), 3, 0L, true));
                }
                newList.addAll(DesugarCollections.unmodifiableCollection(currentNode.children.values()));
            }
        }

        // Sorting runs after the ".." entry is added, so FileComparator(1) decides its place like
        // any other entry's.
        Collections.sort(newList, new FileComparator(1));
        items = ImmutableList.copyOf(newList);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Gives the file's torrent index; the ".." entry and positions past the end both give -1.
        return items.size() > position ? ((FileEntry) items.get(position)).index : -1L;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        final var currentItem = (FileEntry) this.items.get(position);
        final var checkboxState = currentItem.getCheckedState();
        final var currentItemName = currentItem.name;

        int totalItemsCount = DesugarCollections.unmodifiableCollection(currentItem.children.values()).size();
        // Any entry with children is drawn as a folder whatever its type; the type-3 test only
        // runs for entries without children.
        if (totalItemsCount > 0) {
            // The "file" and "parentFolder" tags tell the two layouts apart, so a recycled view of
            // the other layout is inflated afresh rather than reused.
            if (view == null || !"file".equals(view.getTag())) {
                final var inflater = LayoutInflater.from(main);
                view = inflater.inflate(R.layout.torrent_file_item, parent, false);
                view.setTag("file");
            }
            //Folder click
            ImageView folderIcon = view.findViewById(R.id.file_exec_image);
            folderIcon.setOnClickListener(new ItemClickListener(1, this, currentItem));
            folderIcon.setImageDrawable(main.getResources().getDrawable(NPFog.d(2064118368)));
            folderIcon.setColorFilter(StorageUtils.getAccentColor(main), PorterDuff.Mode.MULTIPLY);
            IndeterminateCheckBox checkBox = view.findViewById(R.id.file_item_checkbox);
            if (checkBox != null) {
                // A null state from getCheckedState is shown as the indeterminate third state;
                // true or false sets a plain check.
                if (checkboxState != null) {
                    checkBox.setIndeterminate(false);
                    checkBox.setChecked(checkboxState);
                } else {
                    checkBox.setIndeterminate(true);
                    checkBox.setState(null);
                }
                // Mode 0 makes the listener select or clear every file under this folder's path.
                checkBox.setOnClickListener(new FileSelectionListener(this, currentItem, checkBox, 0));
                view.post(new TaskDispatcher(13, checkBox, view));
            }

        } else if (BitUtil.equal(3, currentItem.type)) {
            //Back button
            if (view == null || !"parentFolder".equals(view.getTag())) {
                final var inflater = LayoutInflater.from(main);
                view = inflater.inflate(R.layout.torrent_file_item_folder_back, parent, false);
                view.setTag("parentFolder");
            }
            final var folderIcon = (ImageView) view.findViewById(R.id.file_exec_image);
            int themeColor = StorageUtils.getAccentColor(main);
            PorterDuff.Mode multiplyModFilter = PorterDuff.Mode.MULTIPLY;
            folderIcon.setColorFilter(themeColor, multiplyModFilter);
            final var backButton = (ImageView) view.findViewById(NPFog.d(2064053152));
            backButton.setColorFilter(StorageUtils.getAccentColor(main), multiplyModFilter);
            backButton.setOnClickListener(new ViewActionClickListener(4, this));
            TextView textView = (TextView) view.findViewById(NPFog.d(2064052876));
            String folderPath;
            // The breadcrumb is "/" plus the parent folders joined by the separator with a
            // trailing slash, then the current folder in bold: ["a","b","c"] gives "/a/b/<b>c</b>"
            // and ["a"] gives "/<b>a</b>".
            if (this.currentPath.size() < 2) {
                folderPath = "";
            } else {
                ImmutableList.Builder pathBuilder = ImmutableList.builder();
                pathBuilder.addAll(currentPath.subList(0, currentPath.size() - 1));
                folderPath = Joiner.on(File.separatorChar).join(pathBuilder.build()) + "/";
            }
            String currentFolder = this.currentPath.isEmpty() ? "" :
                    (String) this.currentPath.get(this.currentPath.size() - 1);
            // Both parts are HTML-escaped before Html.fromHtml, so a name containing "<" or "&"
            // shows literally instead of being read as markup.
            var textViewContent = "/" + TextUtils.htmlEncode(folderPath) + "<b>" + TextUtils.htmlEncode(currentFolder) + "</b>";

            //Folder name
            textView.setText(Html.fromHtml(textViewContent));
        } else {
            if (view == null || !"file".equals(view.getTag())) {
                var inflater = LayoutInflater.from(main);
                view = inflater.inflate(R.layout.torrent_file_item, parent, false);
                view.setTag("file");
            }

            ImageView fileExtensionImage = view.findViewById(R.id.file_exec_image);
            Resources currentResources = main.getResources();
            // The extension is the text after the last dot, lowercased with Locale.US: "Movie.MKV"
            // gives "mkv" and the video icon, "x.tar.gz" gives "gz" and the archive icon. A name
            // without a dot, or with an unlisted extension, keeps the generic file icon.
            int dotIndex = currentItemName.lastIndexOf('.');
            int iconRes = R.drawable.sharp_insert_drive_file_32;
            if (dotIndex >= 0) {
                String extension = currentItemName.substring(dotIndex + 1).toLowerCase(Locale.US);
                switch (extension) {
                    case "3gp":
                    case "avi":
                    case "flv":
                    case "m4v":
                    case "mkv":
                    case "mov":
                    case "mpg":
                    case "ts":
                    case "webm":
                    case "mpeg":
                    case "wmv":
                    case "mp4": {
                        iconRes = R.drawable.sharp_video_file_32;
                        break;
                    }
                    case "aac":
                    case "ape":
                    case "ogg":
                    case "flac":
                    case "mp3":
                    case "wav":
                    case "wma":
                    case "m4a":
                    case "alac":
                    case "opus": {
                        iconRes = R.drawable.sharp_audio_file_32;
                        break;
                    }
                    case "bmp":
                    case "gif":
                    case "ico":
                    case "jpg":
                    case "png":
                    case "svg":
                    case "tif":
                    case "webp":
                    case "jpeg":
                    case "tiff": {
                        iconRes = R.drawable.sharp_image_32;
                        break;
                    }

                    case "epub":
                    case "fb2":
                    case "doc":
                    case "docx":
                    case "odt":
                    case "ppt":
                    case "pptx":
                    case "pdf":
                    case "rtf":
                    case "txt":
                    case "csv":
                    case "xlsx":
                    case "xls": {
                        iconRes = R.drawable.sharp_description_32;
                        break;
                    }
                    case "iso":
                    case "zip":
                    case "7z":
                    case "gz":
                    case "tar":
                    case "xz":
                    case "rar":
                    case "bz2": {
                        iconRes = R.drawable.sharp_archive_32;
                        break;
                    }
                }

            }

            Drawable icon = currentResources.getDrawable(iconRes);
            fileExtensionImage.setImageDrawable(icon);
            fileExtensionImage.setColorFilter(StorageUtils.getAccentColor(main), PorterDuff.Mode.MULTIPLY);

            var checkBox = view.findViewById(R.id.file_item_checkbox);
            if (checkBox != null) {
                ((IndeterminateCheckBox) checkBox).setChecked(checkboxState);

                // Mode 1 makes the listener change only this file's index.
                checkBox.setOnClickListener(new FileSelectionListener(this, currentItem,
                        (IndeterminateCheckBox) checkBox, 1));
                view.post(new TaskDispatcher(13, checkBox, view));
            }
        }
        // The null checks let a layout that lacks the name or size view skip it.
        var nameText = view.findViewById(NPFog.d(2064053155));
        if (nameText != null) {
            ((TextView) nameText).setText(currentItemName);
        }
        // Completed length over total length, shown with two decimals after the formatted size,
        // e.g. 512 of 1024 bytes shows "(50.00%)".
        final var targetPercentage = (double) currentItem.getCompletedLength() / (double) currentItem.getLength();
        var sizeText = view.findViewById(NPFog.d(2064053157));
        if (sizeText != null) {
            final var sizeTemplate = "%s (%.2f%%)";
            final var formattedFileSize = Formatter.formatShortFileSize(view.getContext(), currentItem.getLength());
            ((TextView) sizeText).setText(String.format(Locale.US, sizeTemplate, formattedFileSize, targetPercentage * 100.0));
        }
        return view;
    }
}
