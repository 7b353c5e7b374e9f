/*
 * Lets the user add one torrent named by a URI, which comes from saved state or the launching
 * intent. loadTorrent first resolves a download directory, then turns the URI into metaInfo. File
 * and content URIs are read whole into memory and parsed, magnet URIs are parsed from their text,
 * and http(s) URIs are handed to a TorrentDownloadTask behind an interim layout. Once metaInfo
 * exists, showPager builds a tabbed ViewPager, and back presses walk its pages down to the first
 * before leaving. A missing URI, an unparseable download path or a URI that yields no metaInfo
 * finishes the activity.
 */
package com.dalmeria.piratecat.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmeria.cattorrent.activity.ActivityUtils;
import com.dalmeria.cattorrent.addtorrent.PageNavListener;
import com.dalmeria.cattorrent.addtorrent.ResultCallback;
import com.dalmeria.cattorrent.tasks.TorrentDownloadTask;
import com.dalmeria.cattorrent.addtorrent.TorrentPagerAdapter;
import com.dalmeria.cattorrent.appcompat.AppCompatActivity;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.contract.ResultContract;
import com.dalmeria.cattorrent.fragment.ActivityResultLauncher;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.crashcore.CrashCore;
import com.dalmeria.cattorrent.torrentinfo.FileSelectionListener;
import com.dalmeria.cattorrent.torrentinfo.TorrentInfoListener;
import com.dalmeria.cattorrent.insets.ViewInsetsListener;
import com.dalmeria.cattorrent.compat.ViewUtils;
import com.google.common.io.ByteStreams;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.cattorrent.support.CoreTask;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.view.InsetsCompat;
import com.piratecats.cattorrent.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;

import np.NPFog;

/**
 * Activity for adding a torrent from a file, content, magnet or http(s) URI
 */
public class AddTorrentDialog extends AppCompatActivity
        implements TorrentInfoListener, FileSelectionListener {

    /**
     * Taken from saved state in preference to the intent's data, and written back in
     * onSaveInstanceState so a recreated activity loads the same torrent.
     */
    public Uri torrentUri;
    /**
     * Null until showPager assigns it, so onBackPressed does nothing before the pages are shown,
     * for example while the http(s) branch is still waiting on its download.
     */
    public ViewPager viewPager;
    public boolean sequentialDownload;
    /**
     * Reset to null at the start of every loadTorrent, so a call that fails to parse can't go on
     * to show an earlier result.
     */
    public Torrent metaInfo;
    public boolean[] selectedFiles;
    /**
     * Set from the default_download_path preference when it is non-empty, otherwise from the app's
     * external Downloads directory; it stays null when getExternalFilesDir returns null.
     */
    public HierarchicalUri downloadDir;
    /**
     * Registered once per instance under a key built from the shared counter; for example, counter
     * value 3 gives "activity_rq#3" and getAndIncrement moves the counter to 4, so no two
     * instances share a key.
     */
    public final ActivityResultLauncher activityLauncher =
            resultRegistry.register(
                    "activity_rq#" + requestCodeCounter.getAndIncrement(),
                    this,
                    new ResultContract(3),
                    new ResultCallback(0, this));

    @Override
    public final void onBackPressed() {
        // On page 0 the back press leaves the activity as usual; on any later page it steps back
        // one page, for example from page 2 to page 1.
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                super.onBackPressed();
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent, so a recreated activity reuses the URI it stored in
        // onSaveInstanceState.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("saved_torrent_uri")) {
            torrentUri = savedInstanceState.getParcelable("saved_torrent_uri");
        } else if (getIntent() != null) {
            torrentUri = getIntent().getData();
        }

        // With no URI there is nothing to load, so the activity ends before any layout is set.
        if (torrentUri == null) {
            Log.e(
                    "AddTorrentDialog",
                    "No torrent data available - finishing activity");
            Toast.makeText(
                            this,
                            R.string.couldnt_load_torrent,
                            Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

        loadTorrent();
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        // Request code 5 retries the whole load once permission is granted; a denied or empty
        // result ends the activity, and other request codes are ignored.
        switch (requestCode) {
            case 5:
                if (grantResults.length > 0
                        && grantResults[0]
                                == PackageManager.PERMISSION_GRANTED) {
                    loadTorrent();
                } else {
                    finish();
                }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        if (torrentUri != null) {
            out.putParcelable("saved_torrent_uri", torrentUri);
        }
    }

    /**
     * Load metadata from torrent
     */
    public final void loadTorrent() {
        SharedPreferences sharedPreferences =
                AppPrefs.getDefaultSharedPreferences(getApplicationContext());
        String defaultDownloadPath =
                sharedPreferences.getString("default_download_path", null);
        try {
            // An empty or missing preference falls back to the app-specific external Downloads
            // directory, which is created if absent; getExternalFilesDir returns null when shared
            // storage is unavailable, and then downloadDir is left unset.
            if (defaultDownloadPath != null
                    && !defaultDownloadPath.isEmpty()) {
                downloadDir =
                        HierarchicalUri.parse(defaultDownloadPath);
            } else {
                File downloadDirFile =
                        getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (downloadDirFile != null) {
                    if (!downloadDirFile.exists()) {
                        downloadDirFile.mkdirs();
                    }

                    downloadDir =
                            HierarchicalUri.parse(Uri.fromFile(downloadDirFile).toString());
                }
            }
        } catch (URISyntaxException e) {
            // A stored path that HierarchicalUri can't parse ends the activity; it does not fall
            // back to the default directory.
            Log.e("INTENT", "Couldn't load torrent", e);
            Toast.makeText(
                            this,
                            R.string.couldnt_load_torrent,
                            Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

        int addTorrentTitleId = NPFog.d(2065560425);
        String title;
        try {
            metaInfo = null;
            // Each branch keeps this generic title except the magnet branch, which switches to a
            // different string resource.
            title = getString(addTorrentTitleId);
            ErrorReporter crashReporter = ErrorReporter.getInstance();
            String uriString = torrentUri.toString();
            CrashCore crashCore = crashReporter.core;
            // Hand the torrent URI to the crash reporter's worker queue
            crashCore.workers.common.submit(new CoreTask(15, crashCore, uriString));
            // The file path is read through the ContentResolver from the Uri that FileProvider.d
            // returns for it, the same way as the content branch.
            if ("file".equals(torrentUri.getScheme())) {
                Uri content =
                        FileProvider.d(this, new File(torrentUri.getPath()));

                try (InputStream torrentInputStream =
                        getContentResolver().openInputStream(content)) {
                    // A null stream leaves metaInfo null, and the check after the branches then
                    // ends the activity without a toast.
                    if (torrentInputStream != null) {
                        // The whole file is buffered in memory before parsing; bad bencoding
                        // throws InvalidBEncodingException, which the outer catch handles.
                        ByteBuffer byteBuffer =
                                ByteBuffer.wrap(ByteStreams.toByteArray(torrentInputStream));
                        metaInfo = ViewUtils.parseTorrentBuffer(byteBuffer, null);
                        title = getString(addTorrentTitleId);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "file");
                        bundle.putString("name", metaInfo.getName());
                        bundle.putString("version", "0.9.15");
                        FirebaseAnalytics.getInstance(this).logEvent("add_torrent_dialog", bundle);
                    }
                } catch (SecurityException e) {
                    // Unlike the content branch, a denied file read ends the activity right here.
                    Toast.makeText(this, "Couldn't load torrent", Toast.LENGTH_SHORT).show();
                    ErrorReporter.getInstance().recordException(e);
                    finish();
                    return;
                }
            } else if ("content".equals(torrentUri.getScheme())) {
                try (InputStream torrentInputStream =
                        getContentResolver().openInputStream(torrentUri)) {
                    if (torrentInputStream != null) {
                        ByteBuffer byteBuffer =
                                ByteBuffer.wrap(ByteStreams.toByteArray(torrentInputStream));
                        metaInfo = ViewUtils.parseTorrentBuffer(byteBuffer, null);
                        title = getString(addTorrentTitleId);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "content_stream");
                        bundle.putString("name", metaInfo.getName());
                        bundle.putString("version", "0.9.15");
                        FirebaseAnalytics.getInstance(this).logEvent("add_torrent_dialog", bundle);
                    }
                } catch (SecurityException e) {
                    // No finish here: metaInfo stays null, so the null check after the branches
                    // ends the activity.
                    Toast.makeText(
                                    this,
                                    "Couldn't load torrent. If you're using Opera please try another"
                                            + " browser",
                                    Toast.LENGTH_SHORT)
                            .show();
                    ErrorReporter.getInstance().recordException(e);
                }
            } else if ("magnet".equals(torrentUri.getScheme())) {
                // MalformedURLException is an IOException, but this inner catch takes it first, so
                // a bad magnet link is only reported and then ends the activity through the null
                // check, with no toast.
                try {
                    metaInfo = ViewUtils.parseMagnetLink(torrentUri.toString());
                    title = getString(NPFog.d(2065560406));
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "magnet");
                    bundle.putString("version", "0.9.15");
                    FirebaseAnalytics.getInstance(this).logEvent("add_torrent_dialog", bundle);
                } catch (MalformedURLException e) {
                    ErrorReporter.getInstance().log("magnet: " + torrentUri);
                    ErrorReporter.getInstance().recordException(e);
                }
            } else if ("http".equals(torrentUri.getScheme())
                    || "https".equals(torrentUri.getScheme())) {
                // http(s) returns early because the download task fetches the torrent
                // asynchronously; the task sets the title and shows the pager once it has parsed the
                // file. A malformed URL throws MalformedURLException, which is caught below as an
                // IOException.
                AsyncTask downloadTask = new TorrentDownloadTask(this);
                ActivityUtils.applyTheme(this);
                setContentView(NPFog.d(2063856509));
                downloadTask.execute(new URL[] {new URL(torrentUri.toString())});
                return;
            }
            // Reached with null metaInfo for an unknown scheme, a null stream, a denied content
            // read or a bad magnet link.
            if (metaInfo == null) {
                finish();
                return;
            }
        } catch (IOException | InvalidBEncodingException e) {
            // Read failures, bad bencoding and a malformed http(s) URL all end here with a toast
            // and a report.
            Log.e("INTENT", "Couldn't load torrent", e);
            Toast.makeText(
                            this,
                            R.string.couldnt_load_torrent,
                            Toast.LENGTH_SHORT)
                    .show();
            ErrorReporter.getInstance().recordException(e);
            finish();
            return;
        }

        // Only reached with a non-null metaInfo.
        setTitle(title);
        showPager();
    }

    /**
     * Shows the info and file pages of metaInfo. The http(s) path calls it once the downloaded file
     * is parsed.
     */
    public final void showPager() {
        ActivityUtils.applyTheme(this);
        setContentView(NPFog.d(2063856469));

        final View rootCoordinator =
                findViewById(NPFog.d(2064052997));

        ViewInsetsListener insetsListener = new ViewInsetsListener(5);
        InsetsCompat.setOnApplyInsets(rootCoordinator, insetsListener);

        final TorrentPagerAdapter pagerAdapter =
                new TorrentPagerAdapter(this, getSupportFragmentManager());

        // Assigning viewPager here is what lets onBackPressed start moving between pages.
        viewPager = findViewById(NPFog.d(2064052524));
        viewPager.setAdapter(pagerAdapter);

        Button previous =
                findViewById(NPFog.d(2064052994));
        Button next =
                findViewById(NPFog.d(2064052995));
        previous.setOnClickListener(new PageNavListener(this, 0));
        next.setOnClickListener(new PageNavListener(this, 1));

        // setupWithViewPager runs after setAdapter, so the tabs are built from the adapter's
        // pages.
        TabLayout tabs = findViewById(NPFog.d(2064052600));
        tabs.setupWithViewPager(viewPager);
    }
}
