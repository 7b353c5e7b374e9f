/*
 * Models a torrent's metainfo: the parsed info section, which is null for a magnet link, plus the
 * tracker URLs, an optional creation date, comment and creator, and the info bytes with a hex
 * string computed from them once at construction. The accessors fall back to defaults when info is
 * null. Equality and hashing cover every field except the derived hex string. writeTo rebuilds a
 * bencoded dictionary from the fields and passes it to a MultiRoleWrapper, which writes it to the
 * stream.
 */
package com.dalmeria.cattorrent.metainfo2;

import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.tree.TorrentFile;
import com.dalmeria.cattorrent.util.HexUtils;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class Torrent implements Serializable {
    public final byte[] infoBytes;
    public final String infoHashString;
    public TorrentInfo info;
    public final HashSet announceUrls;
    public final Date creationDate;
    public final String comment;
    public final String createdBy;

    public Torrent(TorrentInfo torrentInfo,
                   byte[] infoBytes,
                   HashSet announceUrls,
                   Date creationDate,
                   String createdBy,
                   String comment) {
        this.info = torrentInfo;
        this.infoBytes = infoBytes;
        this.infoHashString = HexUtils.toHex(infoBytes);
        this.announceUrls = announceUrls;
        this.creationDate = creationDate;
        this.createdBy = createdBy;
        this.comment = comment;
    }

    public boolean isSingleFile() {
        // Returns false both for a magnet link, where info is null, and for a torrent with more
        // than one file.
        return info != null && info.files.size() == 1;
    }

    public List<TorrentFile> getFiles() {
        return info != null ? info.files : Collections.emptyList();
    }

    /**
     * Builds the full path of the file at index. A single-file torrent gives just its path parts;
     * otherwise the torrent name comes first, so name "album" with parts [cd1, a.mp3] gives
     * [album, cd1, a.mp3]. Unlike the other accessors, this dereferences info directly, so info
     * must be non-null here.
     */
    public ImmutableList getFilePath(int index) {
        TorrentFile file = info.files.get(index);
        if (info.files.size() == 1) {
            return ImmutableList.copyOf(file.pathParts);
        } else {
            ImmutableList.Builder builder = ImmutableList.builder();

            builder.add(info.name);
            builder.addAll(file.pathParts);

            return builder.build();
        }
    }

    public String getName() {
        // When there is no info, the comment field is returned in place of a name.
        return info != null ? info.name.trim() : this.comment;
    }

    public int getPieceLength() {
        return info != null ? info.pieceLength : 0;
    }

    public boolean isMagnetLink() {
        return info == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Torrent torrent = (Torrent) o;

        // infoBytes is compared by content, not identity; infoHashString is left out because it is
        // derived from infoBytes.
        return ((info != null ? info.equals(torrent.info) : torrent.info == null) &&
            announceUrls.equals(torrent.announceUrls) &&
            (creationDate != null ? creationDate.equals(torrent.creationDate) : torrent.creationDate == null) &&
            (comment != null ? comment.equals(torrent.comment) : torrent.comment == null) &&
            (createdBy != null ? createdBy.equals(torrent.createdBy) : torrent.createdBy == null) &&
            Arrays.equals(infoBytes, torrent.infoBytes));
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so torrents that are equal get the same
        // hash.
        int result = info != null ? info.hashCode() : 0;
        result = 31 * result + announceUrls.hashCode();
        result = 31 * result + (creationDate != null ? creationDate.hashCode() : 0);
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        result = 31 * result + (createdBy != null ? createdBy.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(infoBytes);
        return result;
    }

    @Override
    public String toString() {
        return "Torrent{" +
            "info=" + info +
            ", announce=" + announceUrls +
            ", creationDate=" + creationDate +
            ", comment='" + comment + '\'' +
            ", createdBy='" + createdBy + '\'' +
            ", infoHashString='" + infoHashString + '\'' +
            '}';
    }

    public void writeTo(OutputStream out) throws InvalidBEncodingException, IOException {
        HashMap<String, BencodeValue> dict = new HashMap<>();

        // When there are no trackers, neither the announce nor the announce-list key is written.
        if (!announceUrls.isEmpty()) {
            // The first URL in the set's iteration order becomes the single announce entry; a
            // HashSet keeps no particular order, so which URL that is can vary.
            dict.put("announce", new BencodeValue(announceUrls.iterator().next())); // Single announce URL

            // Announce list (multi-tracker)
            ImmutableList.Builder announceList = ImmutableList.builder();

            // Each URL becomes its own one-element tier, so {a, b} is written as [[a], [b]].
            for (String url : (HashSet<String>)announceUrls) {
                announceList.add(new BencodeValue(ImmutableList.of(new BencodeValue((Object) url))));
            }

            dict.put("announce-list", new BencodeValue(announceList.build()));
        }

        // Text values are written as their UTF-8 bytes held in an ISO-8859-1 string
        if (comment != null)
            dict.put("comment", new BencodeValue((Object) new String(comment.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)));
        // The creation date is written in whole seconds: the millisecond time divided by 1000.
        if (creationDate != null)
            dict.put("creation date", new BencodeValue(creationDate.getTime() / 1000));
        if (createdBy != null)
            dict.put("created by", new BencodeValue((Object) new String(createdBy.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)));
        // The raw info bytes are stored as an ISO-8859-1 string, which maps each byte to one char,
        // so the bytes pass through unchanged. When rawInfo is null, the value wraps null.
        if (info != null)
            dict.put("info", new BencodeValue(info.rawInfo != null ? new String(info.rawInfo, StandardCharsets.ISO_8859_1) : null));

        new MultiRoleWrapper(6, out).writeBencodedDictionary(dict);
    }
}
