/*
 * Drives TorrentStorage against real files in a temporary folder. It covers blocks written into
 * pieces, hash-checked, persisted as completed pieces and read back across file boundaries, as
 * well as the mapping of files to pieces, file selection, error reporting, and deleting or moving
 * data through the file store. Each test builds a Torrent, either parsed from bencoded bytes or
 * assembled from TorrentFile and TorrentNode objects. storageFor then records a config row and
 * builds the storage over the same database, file store and event bus fields. The last two tests
 * use only the file store or the adapter, one of them through a content provider that hands out no
 * streams.
 */
package com.dalmeria.cattorrent.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmeria.cattorrent.adapters.DelegatingAdapter;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.download.CheckRunnable;
import com.dalmeria.cattorrent.download.Piece;
import com.dalmeria.cattorrent.download.TaskRunnable;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.download.TorrentStorage;
import com.dalmeria.cattorrent.event.ErrorInfo;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.eventbus.Subscribe;
import com.dalmeria.cattorrent.filestore.PieceWriter;
import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.metainfo2.TorrentInfo;
import com.dalmeria.cattorrent.model.PieceRange;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;
import com.dalmeria.cattorrent.tree.TorrentFile;
import com.dalmeria.cattorrent.tree.TorrentNode;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class TorrentStorageTest {
    private static final int PIECE = 16384;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each test instance gets its own database, file store and bus; the storage under test and the
     * assertions read the same objects.
     */
    private final TorrentDatabase db = new TorrentDatabase(RuntimeEnvironment.getApplication(), null, null, 4);
    private final MultiRoleWrapper fileStore = new MultiRoleWrapper(23, new DelegatingAdapter(22, null));
    private final EventBus bus = new EventBus();

    /**
     * Records a DOWNLOADING config with the given file selection under the temporary folder before
     * building the storage. It then calls initPieces before the test reads pieceList, pieceWriters
     * or cache.
     */
    private TorrentStorage storageFor(Torrent torrent, BitSet files) throws Exception {
        HierarchicalUri folder = HierarchicalUri.parse(tmp.getRoot().toURI().toString());
        db.getWritableDatabase().replaceOrThrow("torrent_list", null, TorrentDatabase.toContentValues(
                torrent.infoHashString, new TorrentConfig(folder, TorrentState.DOWNLOADING, files, false)));
        com.dalmeria.cattorrent.stats.TorrentInfo stats = new com.dalmeria.cattorrent.stats.TorrentInfo(
                torrent, TorrentState.DOWNLOADING, folder, false, fileStore);
        TorrentStorage storage = new TorrentStorage(torrent, stats, new BitSet(), bus, false, fileStore, db);
        storage.initPieces();
        return storage;
    }

    /**
     * Twenty equal bytes; a different seed per test keeps the hashes of the hand-built torrents
     * apart.
     */
    private static byte[] infoHash(int seed) {
        byte[] hash = new byte[20];
        Arrays.fill(hash, (byte) seed);
        return hash;
    }

    /**
     * A BitSet with the given indices set, used for file selections and expected piece sets.
     */
    private static BitSet bits(int... set) {
        BitSet bits = new BitSet();
        for (int i : set) {
            bits.set(i);
        }
        return bits;
    }

    @Test
    public void blocksAreWrittenHashCheckedAndReadBack() throws Exception {
        // 20000 + 30000 bytes in pieces of 16 KiB: piece 1 spans both files.
        byte[] content = new byte[50000];
        // A byte pattern that varies within and across pieces, so a block written at the wrong
        // offset fails the hash check.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31 + i / 7);
        }
        ByteArrayOutputStream hashes = new ByteArrayOutputStream();
        // One SHA-1 per piece: three pieces of 16384 bytes and a last piece of 848 bytes, four
        // hashes in all.
        for (int start = 0; start < content.length; start += PIECE) {
            hashes.writeBytes(Bencode.sha1(Arrays.copyOfRange(content, start, Math.min(content.length, start + PIECE))));
        }
        byte[] info = Bencode.encode(ImmutableMap.of("name", "t", "piece length", PIECE, "pieces", hashes.toByteArray(),
                "files", ImmutableList.of(
                        ImmutableMap.of("length", 20000, "path", ImmutableList.of("a.bin")),
                        ImmutableMap.of("length", 30000, "path", ImmutableList.of("dir", "b.bin")))));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // An outer dict that holds only info; storage needs no tracker.
        file.writeBytes("d4:info".getBytes(StandardCharsets.US_ASCII));
        file.writeBytes(info);
        file.write('e');
        Torrent torrent = ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(file.toByteArray()), null);
        TorrentStorage storage = storageFor(torrent, bits(0, 1));

        // No piece here is longer than one block, so each gets a single writeBlock; Math.min trims
        // the last block to the 848 bytes of piece 3.
        for (Piece piece : (java.util.List<Piece>) storage.pieceList) {
            for (int offset = 0; offset < piece.length; offset += PIECE) {
                int start = piece.index * PIECE + offset;
                piece.writeBlock(offset, ByteBuffer.wrap(Arrays.copyOfRange(content, start, Math.min(start + PIECE, piece.index * PIECE + piece.length))));
            }
            // Running the check inline hashes the piece and marks it complete before the next
            // piece is written.
            new CheckRunnable(storage, piece).run();
            assertTrue("piece " + piece.index, piece.complete.get());
        }

        // Completed pieces reach the database, and the files are written under a folder named
        // after the torrent.
        assertEquals(bits(0, 1, 2, 3), db.loadPieces(torrent.infoHashString));
        assertTrue(storage.isComplete());
        assertArrayEquals(Arrays.copyOfRange(content, 0, 20000), Files.readAllBytes(new File(tmp.getRoot(), "t/a.bin").toPath()));
        assertArrayEquals(Arrays.copyOfRange(content, 20000, 50000), Files.readAllBytes(new File(tmp.getRoot(), "t/dir/b.bin").toPath()));
        ByteBuffer block = ByteBuffer.allocate(10000);
        // Reading 10000 bytes at offset 1000 of piece 1 covers content 17384 to 27384, crossing
        // from a.bin into b.bin at 20000.
        assertEquals(10000, storage.readBlock(block, 1, 1000));
        assertArrayEquals(Arrays.copyOfRange(content, PIECE + 1000, PIECE + 11000), Arrays.copyOf(block.array(), 10000));
    }

    @Test
    public void filesPast2GiBMapToTheirPieces() throws Exception {
        // The second file starts 100 bytes into piece 192 at 3 GiB; only it is selected.
        long first = 3L * 1024 * 1024 * 1024 + 100;
        // 3 GiB divided by 16 MiB is 192, so the big file fills pieces 0 to 191 and the first 100
        // bytes of piece 192, and the small file takes bytes 100 to 1100 of that piece; 193 pieces
        // in all. Offsets here exceed Integer.MAX_VALUE, where int arithmetic would wrap.
        int pieceLength = 16 * 1024 * 1024;
        ArrayList<TorrentFile> files = new ArrayList<>(ImmutableList.of(
                new TorrentFile(0, ImmutableList.of("big"), first), new TorrentFile(1, ImmutableList.of("small"), 1000)));
        // The tree maps names to nodes for the files; the flat list gives each file its index.
        TorrentNode root = new TorrentNode(ImmutableList.of());
        root.children.put("big", new TorrentNode(files.get(0)));
        root.children.put("small", new TorrentNode(files.get(1)));
        Torrent torrent = new Torrent(new TorrentInfo(new byte[0], files, root, "t", pieceLength, first + 1000, new byte[20 * 193]),
                infoHash(1), new HashSet(), null, null, null);
        TorrentStorage storage = storageFor(torrent, bits(1));

        // pieceWriters is indexed by file, and the small file's writer holds the range it occupies
        // in piece 192.
        PieceRange range = ((PieceWriter) storage.pieceWriters.get(1)).pieceRanges.get(192);
        assertEquals(192, range.pieceIndex);
        assertEquals(100, range.pieceOffset);
        assertEquals(1000, range.length);
        // With only the small file selected, the cache holds just the one piece it touches, even
        // though that piece also holds the tail of the big file.
        assertEquals(ImmutableList.of(storage.pieceList.get(192)), storage.cache.items);
    }

    @Test
    public void fileSelectionUsesFileIndices() throws Exception {
        ArrayList<TorrentFile> files = new ArrayList<>(ImmutableList.of(
                new TorrentFile(0, ImmutableList.of("a"), 3 * PIECE), new TorrentFile(1, ImmutableList.of("b"), PIECE)));
        TorrentNode root = new TorrentNode(ImmutableList.of());
        root.children.put("a", new TorrentNode(files.get(0)));
        root.children.put("b", new TorrentNode(files.get(1)));
        Torrent torrent = new Torrent(new TorrentInfo(new byte[0], files, root, "t", PIECE, 4 * PIECE, new byte[80]),
                infoHash(2), new HashSet(), null, null, null);
        TorrentStorage storage = storageFor(torrent, bits(0, 1));
        TorrentManager manager = new TorrentManager(torrent, storage.stats, null, storage, null, bus);

        // The list holds file indices. Deselecting file 1 leaves the selection {0} and takes piece
        // 3, which only b uses, out of the cache.
        manager.setFilesSelected(ImmutableList.of(1), false);

        assertEquals(bits(0), manager.getFileSelection());
        assertEquals(3, storage.cache.items.size());
        assertFalse(storage.cache.items.contains(storage.pieceList.get(3)));
    }

    @Test
    public void hashCheckErrorsNameTheTorrent() throws Exception {
        ArrayList<TorrentFile> files = new ArrayList<>(ImmutableList.of(new TorrentFile(0, ImmutableList.of("a"), PIECE)));
        Torrent torrent = new Torrent(new TorrentInfo(new byte[0], files, new TorrentNode(files.get(0)), "a", PIECE, PIECE, new byte[20]),
                infoHash(3), new HashSet(), null, null, null);
        HierarchicalUri folder = HierarchicalUri.parse(tmp.getRoot().toURI().toString());
        db.getWritableDatabase().replaceOrThrow("torrent_list", null, TorrentDatabase.toContentValues(
                torrent.infoHashString, new TorrentConfig(folder, TorrentState.DOWNLOADING, bits(0), false)));
        // Without a file store the read fails inside the hash check.
        TorrentStorage storage = new TorrentStorage(torrent, new com.dalmeria.cattorrent.stats.TorrentInfo(
                torrent, TorrentState.DOWNLOADING, folder, false, fileStore), new BitSet(), bus, false, null, db);
        // initPieces runs before the subscriber is registered, so only errors raised by verify
        // below are counted.
        storage.initPieces();
        ArrayList<String> labels = new ArrayList<>();
        // An anonymous subscriber collects the info hash carried by each ErrorInfo posted on the
        // bus.
        bus.register(new Object() {
            @Subscribe
            public void error(ErrorInfo info) {
                labels.add(info.infoHash);
            }
        });

        ((Piece) storage.pieceList.get(0)).verify(null);

        // Exactly one error, labelled with the torrent's hex info hash.
        assertEquals(ImmutableList.of(torrent.infoHashString), labels);
    }

    @Test
    public void removingWithDataDeletesTheTorrentFolder() throws Exception {
        // A torrent folder t holding a file and a nested folder, so the test checks that deletion
        // reaches subfolders.
        ArrayList<TorrentFile> files = new ArrayList<>(ImmutableList.of(
                new TorrentFile(0, ImmutableList.of("a"), PIECE), new TorrentFile(1, ImmutableList.of("dir", "b"), PIECE)));
        TorrentNode root = new TorrentNode(ImmutableList.of());
        root.children.put("a", new TorrentNode(files.get(0)));
        root.children.put("dir", new TorrentNode(files.get(1)));
        Torrent torrent = new Torrent(new TorrentInfo(new byte[0], files, root, "t", PIECE, 2 * PIECE, new byte[40]),
                infoHash(4), new HashSet(), null, null, null);
        TorrentStorage storage = storageFor(torrent, bits(0, 1));
        File folder = new File(tmp.getRoot(), "t");
        // The data is on disk before removal, as if it had been downloaded.
        new File(folder, "dir").mkdirs();
        Files.write(new File(folder, "a").toPath(), new byte[PIECE]);
        Files.write(new File(folder, "dir/b").toPath(), new byte[PIECE]);

        // As the service removes a torrent with its data.
        new TaskRunnable(0, storage, true).run();

        // The whole folder named after the torrent is gone, not just the files in it.
        assertFalse(folder.exists());
    }

    @Test
    public void movingAFolderKeepsTheFilesThatCouldNotBeCopied() throws Exception {
        File from = tmp.newFolder("from");
        File to = tmp.newFolder("to");
        Files.write(new File(from, "a.bin").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(from, "b.bin").toPath(), new byte[]{4, 5});
        // The destination already holds a folder named like one file, so that file cannot be written there.
        new File(to, "a.bin").mkdir();

        // moveDocument moves each file it can write at the destination and leaves the rest in the
        // source folder.
        fileStore.moveDocument(HierarchicalUri.parse(from.toURI().toString()), HierarchicalUri.parse(to.toURI().toString()));

        // a.bin stays where it was with its bytes intact, while b.bin now exists only at the
        // destination.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(from, "a.bin").toPath()));
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(to, "b.bin").toPath()));
        assertFalse(new File(from, "b.bin").exists());
    }

    /** A document provider that finds no stream for a document. */
    public static class NoStreamProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * openFile returns no descriptor for any URI; the other methods exist only to satisfy
         * ContentProvider and do nothing.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void copyingToADocumentWithoutAStreamFails() throws Exception {
        // Registers the provider under the authority used in the content URIs below.
        Robolectric.setupContentProvider(NoStreamProvider.class, "nostream.test");
        File source = tmp.newFile("a.bin");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        DelegatingAdapter adapter = new DelegatingAdapter(22, RuntimeEnvironment.getApplication());

        // copyFile must report failure both when the target document gives no stream and when the
        // source does.
        assertFalse(adapter.copyFile(Uri.fromFile(source), Uri.parse("content://nostream.test/a.bin")));
        assertFalse(adapter.copyFile(Uri.parse("content://nostream.test/b.bin"), Uri.fromFile(tmp.newFile("b.bin"))));
    }
}
