/*
 * Downloads a torrent file from a URL in the background for AddTorrentDialog, then parses it on
 * the UI thread and shows the dialog's pager. onPreExecute takes a one-minute partial wake lock,
 * and doInBackground streams the response into the app-private file tmp.torrent and returns the
 * byte count, or null after a failure. onPostExecute parses and deletes that file, finishes the
 * dialog when the download or parsing fails, and releases the lock; onCancelled releases it and
 * finishes the dialog.
 */
package com.dalmeria.cattorrent.tasks;

import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.streams.StreamBuffer;
import com.dalmeria.cattorrent.text.StringUtils;
import com.dalmeria.piratecat.activities.AddTorrentDialog;
import com.piratecats.cattorrent.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class TorrentDownloadTask extends AsyncTask {
    public final AddTorrentDialog dialog;
    public PowerManager.WakeLock wakeLock;

    public TorrentDownloadTask(AddTorrentDialog addTorrentDialog) {
        this.dialog = addTorrentDialog;
    }

    /**
     * Returns the number of bytes copied; for example, reads of 4, 4 and 2 bytes give 10. The file
     * is opened with mode 0, so an earlier tmp.torrent is overwritten, and failures to connect or
     * read propagate as IOException.
     */
    public final long downloadTorrent(URL url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Timeouts are in milliseconds: 15 s to connect and 20 s between reads.
        httpURLConnection.setReadTimeout(20000);
        httpURLConnection.setConnectTimeout(15000);
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setDoInput(true);
        httpURLConnection.connect();
        InputStream inputStream = httpURLConnection.getInputStream();
        long total;
        try {
            OutputStream openFileOutput = this.dialog.openFileOutput("tmp.torrent", 0);
            try {
                Objects.requireNonNull(inputStream);
                Objects.requireNonNull(openFileOutput);
                total = 0;
                byte[] buffer = new byte[StreamBuffer.BUFFER_SIZE];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    openFileOutput.write(buffer, 0, read);
                    total += read;
                }
            } catch (Throwable th) {
                if (openFileOutput != null) {
                    try {
                        openFileOutput.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            openFileOutput.close();
        } catch (Throwable th3) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th4) {
                    th3.addSuppressed(th4);
                }
            }
            throw th3;
        }
        inputStream.close();
        return total;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        // Only the first URL is used.
        URL[] params = (URL[]) objArr;
        try {
            return Long.valueOf(downloadTorrent(params[0]));
        } catch (Exception e) {
            Log.e("INTENT", "Couldn't download torrent", e);
            ErrorReporter.getInstance().report(e);
            this.dialog.runOnUiThread(new ActionRunnable(0, this));
            return null;
        }
    }

    @Override // android.os.AsyncTask
    public final void onCancelled(Object result) {
        // The lock is released only if still held, since the one-minute timeout may already have
        // released it.
        if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        this.dialog.finish();
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        Long downloaded = (Long) result;
        super.onPostExecute(downloaded);
        if (isCancelled()) {
            return;
        }
        AddTorrentDialog addTorrentDialog = this.dialog;
        if (downloaded != null) {
            // Builds the same path that openFileOutput wrote to: the app files directory plus
            // tmp.torrent.
            String path = StringUtils.concat(new StringBuilder().append(addTorrentDialog.getApplicationContext().getFilesDir()), File.separator, "tmp.torrent");
            try {
                try {
                    addTorrentDialog.metaInfo = ViewUtils.readTorrentFile(new File(path), null);
                    addTorrentDialog.setTitle(R.string.add_torrent_dialog_title);
                    addTorrentDialog.showPager();
                } catch (IOException | InvalidBEncodingException e) {
                    Log.e("INTENT", "Couldn't download torrent", e);
                    ErrorReporter.getInstance().report(e);
                    Toast.makeText(addTorrentDialog, R.string.couldnt_load_torrent, Toast.LENGTH_SHORT).show();
                    addTorrentDialog.finish();
                }
            } catch (Throwable th) {
                File file = new File(path);
                file.delete();
                throw th;
            }
            // The temporary file is deleted whether or not parsing succeeded.
            File file = new File(path);
            file.delete();
        } else {
            addTorrentDialog.finish();
        }
        if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        super.onPreExecute();
        // Takes a partial wake lock for one minute at most; onPostExecute or onCancelled releases
        // it early.
        PowerManager.WakeLock newWakeLock = ((PowerManager) this.dialog.getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TorrentDownloadTask.class.getName());
        this.wakeLock = newWakeLock;
        newWakeLock.acquire(TimeUnit.MINUTES.toMillis(1L));
    }
}
