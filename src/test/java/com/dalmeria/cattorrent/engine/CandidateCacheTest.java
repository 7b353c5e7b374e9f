/*
 * Checks which pieces a candidate cache offers for download in three cases: with the client's
 * sequential switch on, after pieces complete before a later pick, and after the items are
 * replaced by a new file selection. The first test reaches the cache through a full client built
 * by Loopback. The others build a SortingCandidateCache directly from Piece objects. Each test
 * calls pickCandidates with a bitfield of the pieces the peer has and reduces the returned blocks
 * to their piece indices.
 */
package com.dalmeria.cattorrent.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalmeria.cattorrent.cache.CandidateCache;
import com.dalmeria.cattorrent.cache.SortingCandidateCache;
import com.dalmeria.cattorrent.download.Piece;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.PieceBlock;
import com.dalmeria.cattorrent.model.TorrentState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Robolectric is needed because Loopback.client builds its TorrentDatabase on the application from
 * RuntimeEnvironment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CandidateCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Piece piece(int index, int blocks) throws Exception {
        // Each piece gets a distinct hash, the SHA-1 of its one-byte index, and a length of blocks
        // times 16384, so piece(0, 10) is 163840 bytes.
        return new Piece(null, index, Bencode.sha1(new byte[]{(byte) index}), blocks * 16384, null);
    }

    /**
     * Tests compare only which pieces were offered, not which blocks.
     */
    private static Set<Integer> pieceIndices(Set<PieceBlock> blocks) {
        Set<Integer> indices = new HashSet<>();
        for (PieceBlock block : blocks) {
            indices.add(block.pieceIndex);
        }
        return indices;
    }

    @Test
    public void sequentialSwitchPicksPiecesInOrder() throws Exception {
        Torrent torrent = Loopback.torrent("film.bin", Loopback.content(20 * Loopback.PIECE), null);
        TorrentClient client = Loopback.client(tmp.getRoot(), torrent, TorrentState.DOWNLOADING, new BitSet());
        try {
            // The details screen's sequential switch.
            client.setSequential(torrent.infoHashString, true);
            CandidateCache cache = client.getTorrent(torrent.infoHashString).pieceManager.cache;
            BitSet all = new BitSet();
            all.set(0, 20);

            // The peer has all twenty pieces, yet exactly pieces 0 to 9 are expected.
            assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), pieceIndices(cache.pickCandidates(null, all, new HashSet())));
        } finally {
            client.stopAll();
        }
    }

    @Test
    public void endgameAsksOnlyForMissingPiecesThePeerHas() throws Exception {
        Piece big = piece(0, 10);
        Piece small = piece(1, 2);
        Piece done = piece(2, 2);
        SortingCandidateCache cache = new SortingCandidateCache();
        cache.replaceItems(new HashSet<>(List.of(big, small, done)));
        BitSet all = new BitSet();
        all.set(0, 3);
        // Picks are repeated until itemSet holds all three pieces, so the pick under test starts
        // with every piece already taken in.
        while (cache.itemSet.size() < 3) {
            cache.pickCandidates(null, all, new HashSet());
        }
        // With piece 2 complete and piece 0 missing from the peer's bitfield, piece 1 is the only
        // piece both missing and held.
        done.complete.set(true);
        BitSet smallAndDone = new BitSet();
        smallAndDone.set(1, 3);

        Set<PieceBlock> blocks = cache.pickCandidates(null, smallAndDone, new HashSet());

        assertEquals(Set.of(1), pieceIndices(blocks));
        assertFalse(blocks.isEmpty());
    }

    @Test
    public void piecesAddedByANewSelectionAreAskedFor() throws Exception {
        List<Piece> pieces = List.of(piece(0, 1), piece(1, 1), piece(2, 1), piece(3, 1), piece(4, 1), piece(5, 1));
        SortingCandidateCache cache = new SortingCandidateCache();
        cache.replaceItems(new HashSet<>(pieces.subList(0, 4)));
        BitSet all = new BitSet();
        all.set(0, 6);
        cache.pickCandidates(null, all, new HashSet());
        // Pieces 0 and 1 finish before the replacement, so the new item set holds pieces 2 to 5.
        pieces.get(0).complete.set(true);
        pieces.get(1).complete.set(true);

        // Another file is selected: the refreshed items are what is still missing.
        cache.replaceItems(new HashSet<>(pieces.subList(2, 6)));

        // Pieces 2 and 3 were already in the first set when it was picked from; only 4 and 5,
        // added by the replacement, are expected.
        assertEquals(Set.of(4, 5), pieceIndices(cache.pickCandidates(null, all, new HashSet())));
    }
}
