/*
 * Opens AddTorrentDialog the way the system would, from a VIEW intent with a file, content, magnet
 * or http Uri, after checking that the manifest resolves that intent to it. The fixed two-file
 * torrent built from INFO gives known values to check: its name, the info hash from hash(), two
 * files and 8 bytes. filesPage moves the pager to the files page, where rows built by the adapter
 * are clicked to change the dialog's selectedFiles. The confirm test then feeds the intent the
 * dialog started into a real TorrentService. The http cases are served by a local netty server
 * whose event loop group tearDown shuts down.
 */
package com.dalmeria.piratecat.activities;

import static com.dalmeria.piratecat.AppTestSupport.await;
import static com.dalmeria.piratecat.AppTestSupport.idle;
import static com.dalmeria.piratecat.AppTestSupport.startService;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dalmeria.cattorrent.engine.Bencode;
import com.dalmeria.cattorrent.engine.Loopback;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.cattorrent.tree.TorrentNode;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.service.TorrentService;
import com.piratecats.cattorrent.R;

import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.handler.codec.http.HttpResponseStatus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.BitSet;

/**
 * The add-torrent dialog as Android starts it for a VIEW intent: file, magnet and http links, its
 * info and files pages, and the confirm that hands the torrent to the service.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTorrentDialogTest {
    // A two-file torrent: a.txt (3 bytes) and dir/b.txt (5 bytes), named "demo", no trackers.
    private static final String INFO = "d5:filesld6:lengthi3e4:pathl5:a.txteed6:lengthi5e4:pathl3:dir5:b.txteee"
            + "4:name4:demo12:piece lengthi16384e6:pieces20:ABCDEFGHIJKLMNOPQRSTe";
    /**
     * The outer dictionary holds only the info key; ISO-8859-1 maps each char to one byte, so the
     * byte counts inside the bencode stay correct.
     */
    private static final byte[] TORRENT = ("d4:info" + INFO + "e").getBytes(StandardCharsets.ISO_8859_1);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AddTorrentDialog> controller;
    /**
     * Set only by serve(), and null in the tests that open local Uris, which is why tearDown
     * checks it.
     */
    private NioEventLoopGroup group;

    @After
    public void tearDown() {
        if (group != null) {
            // Shuts down the server's event loop so its thread does not outlive the test.
            group.shutdownGracefully();
        }
    }

    private static String hash() throws Exception {
        // The info hash is the SHA-1 of the info dictionary's exact bytes, so it is hashed from
        // INFO with the same charset TORRENT used, then written as lowercase hex.
        return toHex(Bencode.sha1(INFO.getBytes(StandardCharsets.ISO_8859_1)));
    }

    // Android picks the activity for a VIEW intent by the manifest's filters, then starts it.
    private AddTorrentDialog open(Uri uri, String type) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
        // Fails early if the manifest's filters no longer send this intent to AddTorrentDialog, so
        // the rest of the test only runs on the right activity.
        assertEquals(AddTorrentDialog.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // setup() takes the activity through creation, start and resume, so when it returns the
        // dialog has read the intent and built its first page.
        controller = Robolectric.buildActivity(AddTorrentDialog.class, view).setup();
        return controller.get();
    }

    private AddTorrentDialog open(Uri uri) {
        // With no MIME type, magnet and http links resolve by their scheme alone.
        return open(uri, null);
    }

    private AddTorrentDialog openFile(String name, byte[] content) throws Exception {
        // Each file lives in the rule's temporary folder, which is deleted after the test.
        File file = tmp.newFile(name);
        Files.write(file.toPath(), content);
        return open(Uri.fromFile(file), "application/x-bittorrent");
    }

    private AddTorrentDialog openTorrentFile() throws Exception {
        return openFile("demo.torrent", TORRENT);
    }

    private static String text(AddTorrentDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // The rows of the files page, as its ListView's adapter makes them.
    private static ListView filesPage(AddTorrentDialog dialog) {
        // One Next click moves from the info page at 0 to the files page at 1. A second click
        // would be the confirm, so this helper suits only a dialog still on its first page.
        dialog.findViewById(R.id.next_button).performClick();
        assertEquals(1, dialog.viewPager.getCurrentItem());
        return dialog.findViewById(R.id.file_tree_list);
    }

    private static int row(ListView list, String name) {
        // Scans only the rows the adapter shows now, so the index depends on which folder is open.
        // It returns the first row with that name and fails the test when none matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TorrentNode) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void torrentFileShowsItsInfoPage() throws Exception {
        AddTorrentDialog dialog = openTorrentFile();
        // A loaded torrent file uses the add-torrent title; a magnet uses the add-magnet title
        // instead.
        assertEquals(app.getString(R.string.add_torrent_title), dialog.getTitle().toString());
        assertEquals(0, dialog.viewPager.getCurrentItem());
        assertEquals("demo", text(dialog, R.id.info_name));
        assertEquals(hash(), text(dialog, R.id.info_hash));
        assertEquals("2", text(dialog, R.id.info_file_count));
        // The size is 3 + 5 = 8 bytes, formatted by Formatter with the dialog as context so the
        // text matches whatever the locale is.
        assertEquals(Formatter.formatShortFileSize(dialog, 8), text(dialog, R.id.info_size));
        // The expected folder goes through HierarchicalUri just like the dialog's, so both strings
        // have the same form.
        assertEquals(HierarchicalUri.parse(Uri.fromFile(dialog.getExternalFilesDir("Download")).toString()).toString(),
                dialog.downloadDir.toString());
    }

    @Test
    public void contentUriShowsItsInfoPage() throws Exception {
        File file = tmp.newFile("demo.torrent");
        Files.write(file.toPath(), TORRENT);
        // Served by the app's FileProvider, as another app hands over a content Uri.
        AddTorrentDialog dialog = open(FileProvider.d(app, file), "application/x-bittorrent");
        assertEquals("demo", text(dialog, R.id.info_name));
    }

    @Test
    public void filesPageListsTheTreeAndUncheckingAFileDeselectsIt() throws Exception {
        AddTorrentDialog dialog = openTorrentFile();
        ListView list = filesPage(dialog);
        // Folders first, then files.
        assertEquals("dir", ((TorrentNode) list.getAdapter().getItem(0)).getName());
        assertEquals("a.txt", ((TorrentNode) list.getAdapter().getItem(1)).getName());
        // selectedFiles follows the file order in the torrent: index 0 is a.txt and index 1 is
        // dir/b.txt. Both start selected.
        assertArrayEquals(new boolean[] {true, true}, dialog.selectedFiles);

        // getView with no convert view builds a fresh row bound to that position, and clicking its
        // checkbox writes back to selectedFiles.
        CheckBox box = list.getAdapter().getView(row(list, "a.txt"), null, list).findViewById(R.id.torrent_files_selected);
        box.performClick();
        assertArrayEquals(new boolean[] {false, true}, dialog.selectedFiles);

        // A folder row opens the folder, below a ".." row.
        list.getAdapter().getView(row(list, "dir"), null, list).performClick();
        // Inside dir the adapter lists the ".." row first, then the folder's files.
        assertEquals("..", ((TorrentNode) list.getAdapter().getItem(0)).getName());
        assertEquals("b.txt", ((TorrentNode) list.getAdapter().getItem(1)).getName());
    }

    @Test
    public void folderCheckboxSelectsEveryFileUnderIt() throws Exception {
        AddTorrentDialog dialog = openTorrentFile();
        ListView list = filesPage(dialog);
        CheckBox folder = list.getAdapter().getView(row(list, "dir"), null, list).findViewById(R.id.torrent_files_selected);
        // The folder starts checked because b.txt is selected, so one click flips every file under
        // it: b.txt at index 1 goes false, and a.txt outside the folder is untouched.
        folder.performClick();
        assertArrayEquals(new boolean[] {true, false}, dialog.selectedFiles);
    }

    @Test
    public void longPressAsksToDownloadAllFilesYesSelectsNoClears() throws Exception {
        AddTorrentDialog dialog = openTorrentFile();
        ListView list = filesPage(dialog);
        // A long press asks about all files, whichever row is pressed. The negative answer clears
        // them all, and idle() runs what the answer posts.
        list.getAdapter().getView(row(list, "a.txt"), null, list).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertArrayEquals(new boolean[] {false, false}, dialog.selectedFiles);
        // The positive answer, given from the dir row, selects both files again, including a.txt
        // outside that folder.
        list.getAdapter().getView(row(list, "dir"), null, list).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new boolean[] {true, true}, dialog.selectedFiles);
    }

    @Test
    public void confirmHandsTheTorrentToTheService() throws Exception {
        AddTorrentDialog dialog = openTorrentFile();
        ListView list = filesPage(dialog);
        ((CheckBox) list.getAdapter().getView(row(list, "a.txt"), null, list).findViewById(R.id.torrent_files_selected))
                .performClick();
        // Read before the confirm closes the dialog.
        String downloadDir = dialog.downloadDir.toString();

        // Next on the last page is the confirm.
        dialog.findViewById(R.id.next_button).performClick();
        assertTrue(dialog.isFinishing());
        // The confirm writes the torrent bytes to toOpen.torrent in the app's files folder for the
        // service to read.
        assertTrue(new File(app.getFilesDir(), "toOpen.torrent").exists());
        // getNextStartedService returns the intent the dialog started, not a running service; the
        // service only gets that intent when the test delivers it below.
        Intent add = shadowOf(app).getNextStartedService();
        assertEquals(TorrentService.class.getName(), add.getComponent().getClassName());
        assertEquals("com.exampledev.piratecat.service.addTorrent", add.getAction());
        // The info hash, folder, selection and sequential flag all travel as extras named under
        // the service's action prefix.
        assertEquals(hash(), toHex(add.getByteArrayExtra("com.exampledev.piratecat.service.infoHash")));
        assertEquals(downloadDir, add.getStringExtra("com.exampledev.piratecat.service.torrentDownloadPath"));
        assertArrayEquals(new boolean[] {false, true},
                add.getBooleanArrayExtra("com.exampledev.piratecat.service.torrentDownloadFiles"));
        // The default here is true, so this passes only if the extra is present and false.
        assertFalse(add.getBooleanExtra("com.exampledev.piratecat.service.torrentSequentialDownload", true));

        // The service, once its client runs, adds what the intent and the file say.
        ServiceController<TorrentService> serviceController = startService(new Intent(app, TorrentService.class));
        TorrentService service = serviceController.get();
        // The recorded intent is delivered with start id 2 to a freshly started service, as the
        // system would deliver it.
        serviceController.withIntent(add).startCommand(0, 2);
        assertNotNull(service.client.getTorrent(hash()));
        assertEquals(downloadDir, service.client.getTorrent(hash()).stats.downloadPath.toString());
        BitSet files = new BitSet();
        // Only bit 1 is set, for b.txt, matching the {false, true} selection.
        files.set(1);
        assertEquals(files, service.client.persistence.loadConfig(hash()).fileSelection);
        // The service deletes toOpen.torrent once it has added the torrent from it.
        assertFalse(new File(app.getFilesDir(), "toOpen.torrent").exists());
        // Destroying the controller stops the service this test started.
        serviceController.destroy();
    }

    @Test
    public void pickedFolderBecomesTheDownloadFolderAndCanBeTheDefault() throws Exception {
        AddTorrentDialog dialog = openTorrentFile();
        dialog.findViewById(R.id.change_path).performClick();
        // change_path starts a folder pick for a result, and the test answers it as the picker
        // would.
        Intent pick = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ATorrents");
        // The result carries a tree Uri of the kind the system's document picker returns.
        shadowOf(dialog).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(folder));
        idle();
        assertEquals(folder.toString(), dialog.downloadDir.toString());
        // get(0) is the persisted permission for the picked tree, so the dialog persisted its
        // access to that folder.
        assertEquals(folder, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // "Use this folder as the default?" yes stores it for the next torrents.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer stores the folder as default_download_path.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(folder.toString(),
                AppPrefs.getDefaultSharedPreferences(app).getString("default_download_path", null));
    }

    @Test
    public void magnetLinkShowsItsTitleAndName() {
        String hash = "0123456789abcdef0123456789abcdef01234567";
        // dn is form-encoded, so the '+' becomes a space: "Some+Film" shows as "Some Film".
        AddTorrentDialog dialog = open(Uri.parse("magnet:?xt=urn:btih:" + hash + "&dn=Some+Film"));
        assertEquals(app.getString(R.string.add_magnet_title), dialog.getTitle().toString());
        assertEquals("Some Film", text(dialog, R.id.info_name));
        assertEquals(hash, text(dialog, R.id.info_hash));
        // A magnet carries no file list, so the size shows as unknown.
        assertEquals(app.getString(R.string.unknown), text(dialog, R.id.info_size));
    }

    private int serve(HttpResponseStatus status, byte[] body) throws InterruptedException {
        // A one-thread group is enough for one local server, and it is kept in the field for
        // tearDown.
        group = new NioEventLoopGroup(1);
        // Every request gets the same status and body, and the port the server listens on is
        // returned for building the Uri.
        return Loopback.serveHttp(group, status, request -> body);
    }

    // Runs the main looper until the download task has ended (pager shown or dialog closed).
    private void awaitDownload(AddTorrentDialog dialog) throws InterruptedException {
        // viewPager stays null until the downloaded torrent is shown, and finishing marks the
        // failed case, so either one ends the wait.
        await(() -> dialog.viewPager != null || dialog.isFinishing(), "the download task to end");
        // The main looper runs once more so posted toasts and pages are in place before the
        // asserts.
        idle();
    }

    @Test
    public void httpLinkIsDownloadedAndShownInThePager() throws Exception {
        int port = serve(HttpResponseStatus.OK, TORRENT);
        AddTorrentDialog dialog = open(Uri.parse("http://127.0.0.1:" + port + "/demo.torrent"));
        awaitDownload(dialog);
        assertFalse(dialog.isFinishing());
        assertEquals("demo", text(dialog, R.id.info_name));
        assertEquals(hash(), text(dialog, R.id.info_hash));
        // Once the pager shows, the downloaded tmp.torrent is no longer in the files folder.
        assertFalse(new File(app.getFilesDir(), "tmp.torrent").exists());
    }

    @Test
    public void failedHttpDownloadShowsItsToastAndCloses() throws Exception {
        int port = serve(HttpResponseStatus.NOT_FOUND, new byte[0]);
        AddTorrentDialog dialog = open(Uri.parse("http://127.0.0.1:" + port + "/missing.torrent"));
        awaitDownload(dialog);
        assertTrue(dialog.isFinishing());
        // On a failed download the pager is never built.
        assertNull(dialog.viewPager);
        assertEquals(app.getString(R.string.couldnt_download_torrent_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenFileShowsTheToastAndCloses() throws Exception {
        AddTorrentDialog dialog = openFile("broken.torrent", "this is not a torrent".getBytes(StandardCharsets.ISO_8859_1));
        // A local file is parsed while the activity is created, so no wait is needed before
        // checking that the dialog closed.
        assertTrue(dialog.isFinishing());
        assertNull(dialog.viewPager);
        assertEquals(app.getString(R.string.couldnt_load_torrent), ShadowToast.getTextOfLatestToast());
    }

    private static String toHex(byte[] bytes) {
        // Each byte becomes two lowercase hex digits. %x formats a negative byte by its 8 bits, so
        // (byte) -1 gives "ff" and 15 gives "0f".
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
