/*
 * Shows the details of a torrent that is about to be added: name, info hash, file count, size,
 * download folder and free space, plus a sequential-download switch. newInstance packs these into
 * arguments. onCreate unpacks them and parses the folder, and falls back to the app's external
 * Downloads folder when there is no folder and no usable default. onCreateView lets a folder saved
 * in instance state override that value, fills the views and starts a background query for free
 * space. The chosen folder and the sequential setting are pushed into the host, which is cast to
 * AddTorrentDialog.
 */
package com.dalmeria.cattorrent.torrentinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.fragment.ActivityResultLauncher;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.storage.StorageUtils;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.cattorrent.dispatch.TaskDispatcher;
import com.dalmeria.piratecat.App;
import com.dalmeria.piratecat.activities.AddTorrentDialog;
import com.piratecats.cattorrent.R;

import java.io.File;
import java.net.URISyntaxException;

import np.NPFog;

public class TorrentInfoFragment extends BaseFragment {

    public String torrentName;

    /**
     * A null path means no folder is known; the path text then comes from getDisplayPath(null),
     * free space shows unknown and the open-folder button is hidden.
     */
    public HierarchicalUri downloadPath;

    public String infoHash;

    /**
     * Values of zero or less are displayed as unknown, and the same rule applies to size.
     */
    public int fileCount;

    public long size;

    public TextView pathView;
    public TextView openFolderButton;

    public TextView freeSpaceView;

    public TorrentInfoListener listener;

    /**
     * The launcher is registered in the constructor, before any lifecycle callback runs, and
     * OpenFileManagerClickListener uses it to open the file manager.
     */
    public final ActivityResultLauncher fileManagerLauncher;

    private static final String pkg = App.getInstance().getPackageName();

    public static final String torrentNameKey  = pkg + ".torrentName";
    public static final String downloadPathKey  = pkg + ".downloadPath";
    public static final String infoHashKey     = pkg + ".infoHash";
    public static final String filesKey     = pkg + ".files";
    public static final String sizeKey     = pkg + ".size";

    public TorrentInfoFragment() {
        super();
        fileManagerLauncher = registerForActivityResult(
                new com.dalmeria.cattorrent.contract.ResultContract(1),
                new com.dalmeria.cattorrent.tasks.ResultCallback(5, this)
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TorrentInfoListener) {
            listener = (TorrentInfoListener) context;
        } else {
            // Failing at attach guarantees that the later casts of the listener to
            // AddTorrentDialog have a non-null host.
            throw new RuntimeException(context + " must implement TorrentInfoInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.arguments != null) {
            torrentName = this.arguments.getString(torrentNameKey);
            try {
                String dwPath = this.arguments.getString(downloadPathKey);
                // A null, empty or "//" path string is treated as no folder rather than parsed.
                if (dwPath == null || dwPath.isEmpty() || dwPath.equals("//")) {
                    downloadPath = null;
                } else {
                    downloadPath = HierarchicalUri.parse(dwPath);
                }
            }
            catch (URISyntaxException e) {
                // The raw argument string is logged before the exception is recorded, so the
                // report shows which value failed to parse.
                ErrorReporter.getInstance().log("TorrentInfo.onCreate " + "DOWNLOAD_PATH: " + this.arguments.getString(downloadPathKey));
                ErrorReporter.getInstance().recordException(e);
                downloadPath = null;
            }
            infoHash = this.arguments.getString(infoHashKey);
            // getInt and getLong return 0 for missing keys, which the view then shows as unknown.
            fileCount = this.arguments.getInt(filesKey);
            size = this.arguments.getLong(sizeKey);
        }
        // Setup default download location if it's not set yet
        if (downloadPath == null && !hasValidDownloadPath()) {
            // getExternalFilesDir can return null when external storage is unavailable;
            // downloadPath then stays null.
            File downloadsFolder = requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloadsFolder != null) {
                // The result of mkdirs is not checked, so the folder URI is used even if creation
                // failed.
                if (!downloadsFolder.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    downloadsFolder.mkdirs();
                }
                Uri value = Uri.fromFile(downloadsFolder);
                try {
                    downloadPath = HierarchicalUri.parse(value.toString());
                }
                catch (URISyntaxException e) {
                    ErrorReporter.getInstance().recordException(e);
                    downloadPath = null;
                }
            }
            // The resolved folder, possibly still null, is written into the dialog so it matches
            // what this fragment shows.
            if (listener != null) {
                ((AddTorrentDialog) listener).downloadDir = downloadPath;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // A folder kept in saved instance state takes priority over the one onCreate derived from
        // the arguments or the fallback, and is pushed to the dialog the same way.
        if (savedInstanceState != null && savedInstanceState.containsKey(downloadPathKey)) {
            try {
                String dwPath = savedInstanceState.getString(downloadPathKey);

                if (dwPath == null || dwPath.isEmpty() || dwPath.equals("//")) {
                    downloadPath = null;
                } else {
                    downloadPath = HierarchicalUri.parse(dwPath);
                }
            }
            catch (URISyntaxException e) {
                ErrorReporter.getInstance().log("TorrentInfo.onCreateView " + "DOWNLOAD_PATH: " + savedInstanceState.getString(downloadPathKey));
                ErrorReporter.getInstance().recordException(e);
                downloadPath = null;
            }
            if (listener != null) {
                ((AddTorrentDialog) listener).downloadDir = downloadPath;
            }
        }

        View view = inflater.inflate(NPFog.d(2063856392), container, false);

        pathView = view.findViewById(NPFog.d(2064053238));
        pathView.setText(StorageUtils.getDisplayPath(downloadPath));

        openFolderButton = view.findViewById(NPFog.d(2064052888));
        // This must come after openFolderButton is assigned, since updateOpenButton returns early
        // while the button is null.
        updateOpenButton();

        freeSpaceView = view.findViewById(NPFog.d(2064053172));
        if (downloadPath != null) {
            // The free-space lookup runs on a separate thread named FreeSpaceQuery, not on the
            // main thread; without a folder the view shows unknown at once.
            Thread freeSpaceQuery = new Thread(
                new TaskDispatcher(8, this, downloadPath),
                "FreeSpaceQuery");
            freeSpaceQuery.start();
        } else {
            freeSpaceView.setText(R.string.unknown);
        }

        TextView nameView = view.findViewById(NPFog.d(2064052516));
        if (torrentName != null && !torrentName.isEmpty()) {
            nameView.setText(torrentName);
        } else {
            nameView.setText(R.string.name_not_found);
        }

        TextView hashView = view.findViewById(NPFog.d(2064052841));
        hashView.setText(infoHash);

        TextView filesView = view.findViewById(NPFog.d(2064052518));
        if (fileCount > 0) {
            filesView.setText(String.valueOf(fileCount));
        } else {
            filesView.setText(R.string.unknown);
        }

        TextView torrentSizeView = view.findViewById(NPFog.d(2064052536));
        if (size > 0) {
            // formatShortFileSize turns the byte count into a short, locale-aware text with a
            // unit.
            torrentSizeView.setText(Formatter.formatShortFileSize(getContext(), size));
        } else {
            torrentSizeView.setText(R.string.unknown);
        }

        ImageView changePath = view.findViewById(NPFog.d(2064053195));
        // Kind 0 makes the icon launch the file manager so the user can pick another folder.
        changePath.setOnClickListener(new OpenFileManagerClickListener(this, 0));

        SwitchCompat seq = view.findViewById(NPFog.d(2064052553));
        // The listener is attached before setChecked, so a stored default of true changes the
        // switch and copies true into the dialog. With a default of false the switch does not
        // change and no callback runs.
        seq.setOnCheckedChangeListener(new SettingsToggleListener(0, this));
        SharedPreferences sp = AppPrefs.getDefaultSharedPreferences(getContext());
        seq.setChecked(sp.getBoolean("default_sequential_download", false));

        TextView seqName = view.findViewById(NPFog.d(2064052552));
        // Tapping the label toggles the switch, which fires the same checked-change listener as
        // touching the switch itself.
        seqName.setOnClickListener(new ViewActionClickListener(0, seq));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the folder is saved; the other fields are read again from the arguments in
        // onCreate.
        if (downloadPath != null) {
            outState.putString(downloadPathKey, downloadPath.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates instance of a fragment
     *
     * @param path  path to download files
     *
     * @return  fragment instance
     */
    public static TorrentInfoFragment newInstance(
            String name, HierarchicalUri path, String hash, long size, int files) {
        // A null path is left out of the arguments, so onCreate finds no value and applies its
        // default-folder logic.
        TorrentInfoFragment fragment = new TorrentInfoFragment();
        Bundle args = new Bundle();
        args.putString(torrentNameKey, name);
        if (path != null) {
            args.putString(downloadPathKey, path.toString());
        }
        args.putString(infoHashKey, hash);
        args.putLong(sizeKey, size);
        args.putInt(filesKey, files);
        fragment.setArguments(args);
        return fragment;
    }

    public void updateOpenButton() {
        // Before onCreateView assigns the button there is nothing to update, so the call does
        // nothing.
        if (openFolderButton == null) {
            return;
        }
        // Only file: URIs get a visible open-folder button, wired with kind 1. Any other scheme,
        // such as a content URI, or a null path hides it.
        if (downloadPath != null && downloadPath.toString().startsWith("file:/")) {
            openFolderButton.setVisibility(View.VISIBLE);
            openFolderButton.setOnClickListener(
                    new OpenFileManagerClickListener(this, 1)
            );
        } else {
            openFolderButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads default_download_path from the default preferences. It returns false for null, empty
     * or file: values. For any other value it returns whether this process holds both read and
     * write permission on that URI. For example, a content URI with a granted read-write
     * permission gives true, and a file: path gives false.
     */
    public boolean hasValidDownloadPath() {
        Context ctx = requireContext();
        String prefName = AppPrefs.getDefaultSharedPreferencesName(ctx);
        SharedPreferences sp = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String defaultPath = sp.getString("default_download_path", null);

        if (defaultPath == null ||
                defaultPath.isEmpty() ||
                defaultPath.startsWith("file:/")) {
            return false;
        } else {
            // Both flags are passed together, so the check succeeds only when read and write are
            // both granted.
            return requireContext().checkUriPermission(
                        Uri.parse(defaultPath),
                        Process.myPid(),
                        Process.myUid(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }
}
