package com.dalmeria.cattorrent.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalmeria.cattorrent.cache.CandidateCache;
import com.dalmeria.cattorrent.cache.OrderedCandidateCache;
import com.dalmeria.cattorrent.cache.SortingCandidateCache;
import com.dalmeria.cattorrent.download.Piece;
import com.dalmeria.cattorrent.model.PieceBlock;

import org.junit.Test;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CandidateCacheTest {
    private static Piece piece(int index, int blocks) throws Exception {
        return new Piece(null, index, Bencode.sha1(new byte[]{(byte) index}), blocks * 16384, null);
    }

    private static Set<Integer> pieceIndices(Set<PieceBlock> blocks) {
        Set<Integer> indices = new HashSet<>();
        for (PieceBlock block : blocks) {
            indices.add(block.pieceIndex);
        }
        return indices;
    }

    @Test
    public void sequentialCacheTakenOverFromAnotherPicksInOrder() throws Exception {
        List<Piece> missing = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            missing.add(piece(i, 10));
        }
        BitSet all = new BitSet();
        all.set(0, 20);
        // setReadOnly hands the old cache's candidates to the new ordered cache
        CandidateCache cache = new OrderedCandidateCache(missing);

        assertEquals(Set.of(0), pieceIndices(cache.pickCandidates(null, all, new HashSet())));
        assertEquals(Set.of(1), pieceIndices(cache.pickCandidates(null, all, new HashSet())));
    }

    @Test
    public void endgameAsksOnlyForPiecesThePeerHas() throws Exception {
        Piece big = piece(0, 10);
        Piece small = piece(1, 2);
        SortingCandidateCache cache = new SortingCandidateCache();
        cache.replaceItems(new HashSet<>(List.of(big, small)));
        BitSet both = new BitSet();
        both.set(0, 2);
        while (cache.itemSet.size() < 2) {
            cache.pickCandidates(null, both, new HashSet());
        }
        BitSet onlySmall = new BitSet();
        onlySmall.set(1);

        Set<PieceBlock> blocks = cache.pickCandidates(null, onlySmall, new HashSet());

        assertEquals(Set.of(1), pieceIndices(blocks));
        assertFalse(blocks.isEmpty());
    }
}
