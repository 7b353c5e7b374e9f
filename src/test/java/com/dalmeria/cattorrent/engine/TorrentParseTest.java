/*
 * Parses torrent files and magnet links into Torrent objects and checks the info hash, name,
 * sizes, file paths, comment and trackers that come out. It also checks how HierarchicalUri
 * decodes path and query parts. Torrent files are assembled around a raw info dict, so the
 * expected info hash is the SHA-1 of exactly those bytes.
 */
package com.dalmeria.cattorrent.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.cattorrent.uri.Segment;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.BaseEncoding;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class TorrentParseTest {
    /**
     * Wraps info in an outer dict whose keys come in sorted order, as bencoding requires. The
     * comment is the UTF-8 bytes of "héllo" written as Latin-1 chars, so getBytes(ISO_8859_1)
     * yields them one byte each and the parser must decode them as UTF-8.
     */
    private static byte[] torrentWith(byte[] info) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("d8:announce23:http://tracker.test/ann7:comment6:h\u00c3\u00a9llo4:info".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        out.writeBytes(info);
        out.write('e');
        return out.toByteArray();
    }

    @Test
    public void singleFileTorrent() throws Exception {
        // 40000 bytes in pieces of 16384 need three pieces (16384 + 16384 + 7232), hence 60 bytes
        // of hashes.
        byte[] info = Bencode.encode(ImmutableMap.of("name", "movie.mkv", "length", 40000,
                "piece length", 16384, "pieces", new byte[60]));
        Torrent torrent = ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(torrentWith(info)), null);

        assertArrayEquals(Bencode.sha1(info), torrent.infoBytes);
        assertEquals(BaseEncoding.base16().lowerCase().encode(Bencode.sha1(info)), torrent.infoHashString);
        assertTrue(torrent.isSingleFile());
        assertEquals("movie.mkv", torrent.getName());
        assertEquals(40000L, torrent.info.totalLength);
        assertEquals("héllo", torrent.comment);
        assertTrue(torrent.announceUrls.contains("http://tracker.test/ann"));
    }

    @Test
    public void multiFileTorrent() throws Exception {
        // Two pieces of 32768 cover the 50000 bytes, hence 40 bytes of hashes; file 0 sits in a
        // subfolder.
        byte[] info = Bencode.encode(ImmutableMap.of("name", "album", "piece length", 32768, "pieces", new byte[40],
                "files", ImmutableList.of(
                        ImmutableMap.of("length", 30000, "path", ImmutableList.of("cd1", "a.flac")),
                        ImmutableMap.of("length", 20000, "path", ImmutableList.of("b.txt")))));
        Torrent torrent = ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(torrentWith(info)), null);

        assertArrayEquals(Bencode.sha1(info), torrent.infoBytes);
        assertEquals(2, torrent.getFiles().size());
        // Full file paths start with the torrent name, while getAllFilesUnder takes a path below
        // the name and returns file indices.
        assertEquals(ImmutableList.of("album", "cd1", "a.flac"), torrent.getFilePath(0));
        assertEquals(50000L, torrent.info.totalLength);
        assertEquals(ImmutableList.of(0), torrent.info.getAllFilesUnder(ImmutableList.of("cd1")));
    }

    @Test
    public void magnetLinkWithHexOrBase32Hash() throws Exception {
        // Any 20 bytes will do. The same hash is given as uppercase hex and as 32-character
        // base32, and both must decode to it.
        byte[] hash = new byte[20];
        for (int i = 0; i < hash.length; i++) {
            hash[i] = (byte) (i * 13 + 7);
        }
        String tracker = "&tr=udp%3A%2F%2Ftracker.test%3A6969";
        Torrent hex = ViewUtils.parseMagnetLink("magnet:?xt=urn:btih:" + BaseEncoding.base16().encode(hash)
                + "&dn=Some+Name" + tracker);
        Torrent base32 = ViewUtils.parseMagnetLink("magnet:?xt=urn:btih:" + BaseEncoding.base32().encode(hash) + tracker);

        assertArrayEquals(hash, hex.infoBytes);
        assertArrayEquals(hash, base32.infoBytes);
        assertTrue(hex.isMagnetLink());
        assertNull(hex.info);
        // The + in dn decodes to a space and the percent-encoded tracker decodes to a plain URL; a
        // magnet link yields no info dict.
        assertEquals("Some Name", hex.getName());
        assertTrue(base32.announceUrls.contains("udp://tracker.test:6969"));
    }

    @Test
    public void folderUriKeepsPlusSignsAndEscapedQueryParts() throws Exception {
        HierarchicalUri uri = HierarchicalUri.parse("content://docs.test/tree/primary%3AC%2B%2B/document/primary%3AC++?mode=a%26b%3Dc");

        // Percent escapes in path segments decode (%3A to ':', %2B to '+'), while a literal '+'
        // stays a plus and does not become a space. In the query, the escaped & and = belong to
        // the value and split nothing.
        assertEquals("primary:C++", uri.getName());
        assertEquals(ImmutableMap.of(new Segment("mode", null), new Segment("a&b=c", null)), uri.query);
    }
}
