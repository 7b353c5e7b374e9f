/*
 * Checks that TorrentDatabase keeps what it stores: the order of torrents, each torrent's config,
 * its piece bitset and its metainfo. Rows are written through helpers that mirror what the app
 * stores for an added torrent. They are then read back, either from the same instance or from a
 * new one opened on the same file name, so only data that reached the database counts.
 */
package com.dalmeria.cattorrent.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;

@RunWith(RobolectricTestRunner.class)
public class TorrentDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a minimal single-file torrent of 100 bytes by bencoding a dict and parsing it. One
     * piece needs one 20-byte hash. A different name changes the info dict and so the info hash,
     * which keeps two torrents apart.
     */
    private static Torrent torrent(String name) throws Exception {
        return ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(Bencode.encode(
                ImmutableMap.of("announce", "http://tracker.test/a", "info", ImmutableMap.of(
                        "name", name, "length", 100, "piece length", 16384, "pieces", new byte[20])))), null);
    }

    private static void add(TorrentDatabase db, Torrent torrent, BitSet files) throws Exception {
        TorrentConfig config = new TorrentConfig(HierarchicalUri.parse("file:/sdcard/Download/"), TorrentState.STOPPED, files, false);
        // replaceOrThrow inserts the config row keyed by the hex info hash, or replaces an
        // existing one; saveMetainfo stores the metainfo separately.
        db.getWritableDatabase().replaceOrThrow("torrent_list", null, TorrentDatabase.toContentValues(torrent.infoHashString, config));
        db.saveMetainfo(torrent);
    }

    @Test
    public void stateSurvivesReopen() throws Exception {
        Torrent a = torrent("a");
        Torrent b = torrent("b");
        // A named database, so the instance opened below after close() reads the same stored data.
        TorrentDatabase db = new TorrentDatabase(context, "state.db", null, 4);
        BitSet files = new BitSet();
        files.set(0);
        add(db, a, files);
        add(db, b, files);
        // The saved order, b before a, is the reverse of insertion, so listInfoHashes returning b
        // then a shows the order comes from saveTorrentOrder and not from row order; managers
        // holding only their torrent are enough here.
        db.saveTorrentOrder(new ArrayList<>(ImmutableList.of(
                new TorrentManager(b, null, null, null, null, null), new TorrentManager(a, null, null, null, null, null))));
        BitSet pieces = new BitSet();
        pieces.set(0);
        pieces.set(2);
        db.savePieces(a.infoHashString, pieces);
        db.close();

        TorrentDatabase reopened = new TorrentDatabase(context, "state.db", null, 4);
        assertEquals(ImmutableList.of(b.infoHashString, a.infoHashString), reopened.listInfoHashes());
        TorrentConfig config = reopened.loadConfig(a.infoHashString);
        assertEquals(HierarchicalUri.parse("file:/sdcard/Download/"), config.downloadPath);
        assertEquals(TorrentState.STOPPED, config.status);
        assertTrue(config.fileSelection.get(0));
        assertEquals(pieces, reopened.loadPieces(a.infoHashString));
        assertEquals(a, reopened.loadMetainfo(a.infoHashString));
    }

    @Test
    public void configUpdateKeepsTheOrder() throws Exception {
        Torrent a = torrent("a");
        Torrent b = torrent("b");
        // No reopen in this test, so no file name is given.
        TorrentDatabase db = new TorrentDatabase(context, null, null, 4);
        add(db, a, new BitSet());
        add(db, b, new BitSet());
        db.saveTorrentOrder(new ArrayList<>(ImmutableList.of(
                new TorrentManager(b, null, null, null, null, null), new TorrentManager(a, null, null, null, null, null))));

        // Changing one field of b's config must persist the new sequential flag and leave the
        // saved order b, a as it was.
        db.updateConfig(b.infoHashString, new SequentialUpdate(true));

        assertEquals(ImmutableList.of(b.infoHashString, a.infoHashString), db.listInfoHashes());
        assertTrue(db.loadConfig(b.infoHashString).sequential);
    }
}
