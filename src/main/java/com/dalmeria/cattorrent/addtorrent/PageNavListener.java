/*
 * Steps the add dialog's ViewPager one page back or forward. On the last page, next finishes the
 * add instead: the torrent is written to a fixed file in the app's files directory, and
 * TorrentService is started in the foreground with an intent that names it by its info bytes. Both
 * listeners share the dialog's pager, and the add step reads the dialog's folder, file selection
 * and sequential flag at the moment of the click. The file must be fully written before the intent
 * is sent.
 */
package com.dalmeria.cattorrent.addtorrent;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.util.ContextCompat;
import com.dalmeria.piratecat.activities.AddTorrentDialog;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The previous (kind 0) and next (kind 1) buttons of the add dialog. Next on the last page adds
 * the torrent: it hands it to the service the way TorrentService.addTorrentFromIntent reads it and
 * closes the dialog.
 */
public final class PageNavListener implements View.OnClickListener {

    public final AddTorrentDialog dialog;

    public final int kind;

    public PageNavListener(AddTorrentDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ViewPager viewPager = dialog.viewPager;
        int page = viewPager.getCurrentItem();
        // Back on page 0 does nothing, because there is no earlier page.
        if (kind == 0) {
            if (page > 0) {
                viewPager.setCurrentItem(page - 1);
            }
        } else if (page < viewPager.getAdapter().getCount() - 1) {
            viewPager.setCurrentItem(page + 1);
        } else {
            addTorrent();
        }
    }

    /**
     * Writes the torrent to filesDir/toOpen.torrent, where the service reads it back (and deletes
     * it), then starts the service with the hash, folder, file selection and sequential flag.
     */
    public final void addTorrent() {
        Torrent metaInfo = dialog.metaInfo;
        // The name is the same on every add, so each add overwrites the file left by the last one.
        File torrentFile = new File(dialog.getFilesDir(), "toOpen.torrent");
        // try-with-resources closes the stream before the intent goes out, so the whole file is on
        // disk when the service opens it.
        try (OutputStream out = new FileOutputStream(torrentFile)) {
            metaInfo.writeTo(out);
        } catch (IOException | InvalidBEncodingException e) {
            ErrorReporter.getInstance().report(e);
            Toast.makeText(dialog, R.string.couldnt_load_torrent, Toast.LENGTH_SHORT).show();
            // When the write fails the dialog stays open and no service is started.
            return;
        }
        Intent intent = new Intent(dialog, TorrentService.class);
        intent.setAction("com.exampledev.piratecat.service.addTorrent");
        intent.putExtra("com.exampledev.piratecat.service.infoHash", metaInfo.infoBytes);
        intent.putExtra("com.exampledev.piratecat.service.torrentDownloadPath", dialog.downloadDir.toString());
        // A null selection (the files page never built) means every file.
        intent.putExtra("com.exampledev.piratecat.service.torrentDownloadFiles", dialog.selectedFiles);
        intent.putExtra("com.exampledev.piratecat.service.torrentSequentialDownload", dialog.sequentialDownload);
        ContextCompat.startForegroundService(dialog, intent);
        // The dialog closes only on success; a failed write returned above.
        dialog.finish();
    }
}
