/*
 * Persists torrent client state in SQLite. torrent_list holds one config row per torrent,
 * torrent_body the serialized metainfo, pieces the completed piece indexes, and relocations
 * per-file piece mappings. The global dht_peers table holds node addresses. Per-torrent rows are
 * keyed by the infohash string, which loadMetainfo decodes as hex. Loaders query the readable
 * database and rebuild model objects from rows. Writers that touch several rows run inside one
 * transaction, so a failure before setTransactionSuccessful rolls all of them back.
 */
package com.dalmeria.cattorrent.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmeria.cattorrent.bits.BitFieldUtils;
import com.dalmeria.cattorrent.client.state.StateManipulationException;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.dhtmodel.DhtNode;
import com.dalmeria.cattorrent.dhtmodel.InfoHash;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.util.HexUtils;
import com.dalmeria.cattorrent.metainfo.TorrentConfig;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.store.StateStore;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Tables;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;

public final class TorrentDatabase extends SQLiteOpenHelper implements StateStore {
    public TorrentDatabase(final Context context, final String name,
                           final SQLiteDatabase.CursorFactory factory,
                           final int version) {
        super(context, name, factory, version);
    }

    /**
     * Builds a full torrent_list row. Integer.MAX_VALUE as torrent_order sorts a new row after
     * every renumbered one in listInfoHashes until saveTorrentOrder assigns a position. The mask
     * is written with bitSet.size(), which is the BitSet's capacity in bits, a multiple of 64,
     * rather than the file count; a new BitSet(3) reports 64.
     */
    public static ContentValues toContentValues(String infoHashString, TorrentConfig config) {
        final ContentValues values = new ContentValues(6);
        values.put(
                "torrent_order",
                Integer.MAX_VALUE
        );
        values.put("infohash", infoHashString);
        values.put(
                "download_path",
                config.downloadPath.toString()
        );
        values.put(
                "status",
                config.status.name()
        );
        final var bitSet = config.fileSelection;
        values.put(
                "download_mask",
                BitFieldUtils.toBytes(bitSet.size(), bitSet)
        );
        values.put(
                "sequential_download",
                config.sequential
        );
        return values;
    }

    /**
     * Rebuilds a config from the first matching row, reading the columns by their position in the
     * projection. A missing row throws StateManipulationException, and so does an unparsable
     * download path. An unknown status name makes TorrentState.valueOf throw
     * IllegalArgumentException, which is not wrapped.
     */
    public TorrentConfig loadConfig(String infoHashString) throws StateManipulationException {
        try (final Cursor cursor = getReadableDatabase().query(
                "torrent_list",
                new String[]{
                        "download_path",
                        "status",
                        "download_mask",
                        "sequential_download",
                },
                "infohash = ?",
                new String[]{infoHashString},
                null,
                null,
                null
        )) {
            if (cursor.moveToFirst()) {
                return new TorrentConfig(
                        HierarchicalUri.parse(cursor.getString(0)),
                        TorrentState.valueOf(cursor.getString(1)),
                        BitFieldUtils.fromBytes(cursor.getBlob(2)),
                        cursor.getInt(3) != 0
                );
            }
        } catch (URISyntaxException e) {
            throw new StateManipulationException(e);
        }
        throw new StateManipulationException("Config for " + infoHashString + " not exist");
    }

    /**
     * Rebuilds DHT nodes from stored address bytes and ports. Each node gets a newly constructed
     * InfoHash because only the address is stored. InetAddress.getByAddress throws
     * UnknownHostException for an address of illegal length, and in that case the whole result is
     * discarded, including nodes read before the bad row.
     */
    public ImmutableList loadDhtPeers() {
        try (final Cursor cursor = getReadableDatabase().query(
                "dht_peers",
                new String[]{
                        "ipaddress",
                        "port"
                },
                null,
                null,
                null,
                null,
                null
        )) {
            final ImmutableList.Builder builder = ImmutableList.builder();
            while (cursor.moveToNext()) {
                final InetSocketAddress socketAddress = new InetSocketAddress(
                        InetAddress.getByAddress(cursor.getBlob(0)),
                        cursor.getInt(1)
                );
                builder.add(new DhtNode(new InfoHash(), socketAddress));
            }
            return builder.build();
        } catch (UnknownHostException ignored) {
            return ImmutableList.of();
        }
    }

    /**
     * Sets one bit per stored piece index; repeated rows set the same bit, and no rows give an
     * empty set.
     */
    public BitSet loadPieces(String infoHash) {
        BitSet currentlyCompletedPieces = new BitSet();
        try (final Cursor cursor = getReadableDatabase().query(
                "pieces",
                new String[]{"piece_index"},
                "infohash = ?",
                new String[]{infoHash},
                null,
                null,
                null
        )) {
            while (cursor.moveToNext()) {
                currentlyCompletedPieces.set(cursor.getInt(0));
            }
        }
        return currentlyCompletedPieces;
    }

    /**
     * Returns a table mapping file index and piece index to a relocation index.
     * ImmutableTable.Builder rejects a repeated row and column pair at build time; the unique
     * index created in onCreate prevents such pairs within one infohash.
     */
    public ImmutableTable loadRelocations(String infoHashString) throws StateManipulationException {
        try (final Cursor cursor = getReadableDatabase().query(
                "relocations",
                new String[]{
                        "file_index",
                        "piece_index",
                        "relocation_index",
                },
                "infohash = ?",
                new String[]{infoHashString},
                null,
                null,
                null
        )) {
            final ImmutableTable.Builder builder = new ImmutableTable.Builder();
            while (cursor.moveToNext()) {
                final Integer fileIndex = cursor.getInt(0);
                final Integer pieceIndex = cursor.getInt(1);
                final Integer relocationIndex = cursor.getInt(2);
                builder.put(Tables.immutableCell(fileIndex, pieceIndex, relocationIndex));
            }
            return builder.build();
        } catch (SQLException e) {
            throw new StateManipulationException(e);
        }
    }

    /**
     * The hex infohash is decoded to raw bytes and passed to the parser with the stored body. A
     * missing row and a parse failure both surface as StateManipulationException.
     */
    public Torrent loadMetainfo(String infoHash) throws StateManipulationException {
        try (final Cursor cursor = getReadableDatabase().query(
                "torrent_body",
                new String[]{"torrent"},
                "infohash = ?",
                new String[]{infoHash},
                null,
                null,
                null
        )) {
            if (cursor.moveToFirst()) {
                final byte[] infoHashBytes = HexUtils.decode(infoHash);
                return ViewUtils.parseTorrentBuffer(ByteBuffer.wrap(cursor.getBlob(0)), infoHashBytes);
            }
            throw new StateManipulationException("Torrent body not exist");
        } catch (InvalidBEncodingException | IOException e) {
            throw new StateManipulationException(e);
        }
    }

    /**
     * Rows come back in ascending torrent_order. SQLite does not define an order among equal
     * values, so several rows still at Integer.MAX_VALUE can appear in any order.
     */
    public ImmutableList listInfoHashes() {
        try (final Cursor cursor = getReadableDatabase().query(
                "torrent_list",
                new String[]{"infohash"},
                null,
                null,
                null,
                null,
                "torrent_order"
        )) {
            final ImmutableList.Builder builder = ImmutableList.builder();
            while (cursor.moveToNext()) {
                builder.add(cursor.getString(0));
            }
            return builder.build();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The unique infohash index lets update and replace calls address exactly one torrent_list
        // row per torrent.
        db.execSQL("CREATE TABLE torrent_list (torrent_order INTEGER, infohash TEXT, download_path TEXT, status TEXT, download_mask BLOB, sequential_download BOOLEAN)");

        db.execSQL(
                "CREATE UNIQUE INDEX torrent_list_infohash ON torrent_list (infohash)"
        );

        // The unique index on infohash makes saveMetainfo's replace overwrite the previous body
        // instead of adding a second one.
        db.execSQL("CREATE TABLE torrent_body (infohash TEXT, torrent BLOB)"
        );

        db.execSQL("CREATE UNIQUE INDEX torrent_body_infohash ON torrent_body (infohash)"
        );

        // pieces has only a plain index, so nothing stops the same infohash and piece_index pair
        // from appearing twice.
        db.execSQL(
                "CREATE TABLE pieces (infohash TEXT, piece_index INTEGER)"
        );
        db.execSQL(
                "CREATE INDEX pieces_infohash ON pieces (infohash)"
        );

        db.execSQL("CREATE TABLE relocations (infohash TEXT, file_index INTEGER, piece_index INTEGER, relocation_index INTEGER)"
        );
        db.execSQL(
                "CREATE INDEX relocations_infohash ON relocations (infohash)"
        );
        // This unique index makes saveRelocation's replace overwrite the mapping for the same
        // infohash, file and piece.
        db.execSQL(
                "CREATE UNIQUE INDEX relocations_infohash_file_index_piece_index ON relocations (infohash, file_index, piece_index)"
        );
        // dht_peers carries no infohash, so its addresses are shared by all torrents and only
        // saveDhtPeers rewrites them.
        db.execSQL(
                "CREATE TABLE dht_peers (ipaddress BLOB, port INTEGER)"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Databases below version 4 gain only the dht_peers table, and nothing else in the schema
        // changes here. The transaction means a failed CREATE leaves the database as it was.
        if (oldVersion < 4) {
            db.beginTransaction();
            try {
                db.execSQL(
                        "CREATE TABLE dht_peers (ipaddress BLOB, port INTEGER)"
                );
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Writes one relocation; an existing row with the same infohash, file and piece is replaced,
     * and SQL failures are wrapped in StateManipulationException.
     */
    public void saveRelocation(int fileIndex, int pieceIndex, int relocationIndex, String infoHash)
            throws StateManipulationException {
        try {
            final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            final ContentValues values = new ContentValues(3);
            values.put("infohash", infoHash);
            values.put("file_index", fileIndex);
            values.put("piece_index", pieceIndex);
            values.put("relocation_index", relocationIndex);
            sqLiteDatabase.replaceOrThrow("relocations", null, values);
        } catch (SQLException e) {
            throw new StateManipulationException(e);
        }
    }

    /**
     * Writes one row per set bit inside a single transaction, and cleared bits are never deleted.
     * Because pieces has no unique index, the replace acts as a plain insert, and loadPieces folds
     * repeated rows into one bit.
     */
    public void savePieces(String infoHash, BitSet pieces) {
        final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            for (int pieceIndex = pieces.nextSetBit(0); pieceIndex >= 0; pieceIndex = pieces.nextSetBit(pieceIndex + 1)) {
                final ContentValues values = new ContentValues();
                values.put("infohash", infoHash);
                values.put("piece_index", pieceIndex);
                sqLiteDatabase.replaceOrThrow("pieces", null, values);
                if (pieceIndex == Integer.MAX_VALUE) {
                    break; // or (i+1) would overflow
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Serializes the torrent into memory, then stores it under its infohash, replacing any earlier
     * body. Write, encoding and SQL failures are all wrapped in StateManipulationException.
     */
    public void saveMetainfo(Torrent torrent) throws StateManipulationException {
        try {
            final ContentValues values = new ContentValues();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            torrent.writeTo(stream);
            values.put("torrent", stream.toByteArray());
            values.put("infohash", torrent.infoHashString);
            final SQLiteDatabase database = getWritableDatabase();
            database.replaceOrThrow("torrent_body", null, values);
        } catch (IOException | InvalidBEncodingException | SQLException e) {
            throw new StateManipulationException(e);
        }
    }

    /**
     * Clears the table and inserts every node inside one transaction, so a failed insert keeps the
     * previous list, and an empty set leaves the table empty. Raw address bytes are stored so that
     * loadDhtPeers can pass them back to InetAddress.getByAddress.
     */
    public void saveDhtPeers(HashSet<DhtNode> nodes) {
        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("dht_peers", null, null);
            for (DhtNode node : nodes) {
                final ContentValues values = new ContentValues(2);
                values.put("ipaddress", node.address.getAddress().getAddress());
                values.put("port", node.address.getPort());
                database.insertOrThrow("dht_peers", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes the torrent's rows from torrent_body, pieces, torrent_list and relocations together
     * or not at all; dht_peers is left alone.
     */
    public void deleteTorrent(String infoHash) {
        final SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            sqLiteDatabase.delete("torrent_body", "infohash = ?", new String[]{infoHash});
            sqLiteDatabase.delete("pieces", "infohash = ?", new String[]{infoHash});
            sqLiteDatabase.delete("torrent_list", "infohash = ?", new String[]{infoHash});
            sqLiteDatabase.delete("relocations", "infohash = ?", new String[]{infoHash});
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Reads, transforms and writes the config inside one transaction. A missing row, a bad path or
     * an exception from the updater ends the transaction without marking it successful, so nothing
     * is committed. The cursor is closed before the finally block ends the transaction.
     */
    public void updateConfig(String infoHash, Function<TorrentConfig, TorrentConfig> updater) throws StateManipulationException {
        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try (final Cursor cursor = database.query(
                "torrent_list",
                new String[]{
                        "download_path",
                        "status",
                        "download_mask",
                        "sequential_download",
                },
                "infohash = ?",
                new String[]{infoHash},
                null,
                null,
                null
        )) {
            if (cursor.moveToFirst()) {
                TorrentConfig config = new TorrentConfig(
                        HierarchicalUri.parse(cursor.getString(0)),
                        TorrentState.valueOf(cursor.getString(1)),
                        BitFieldUtils.fromBytes(cursor.getBlob(2)),
                        cursor.getInt(3) != 0
                );
                config = updater.apply(config);

                final ContentValues values = toContentValues(infoHash, config);
                // The row keeps its torrent_order; toContentValues gives new rows the last place.
                values.remove("torrent_order");
                database.update(
                        "torrent_list",
                        values,
                        "infohash = ?",
                        new String[]{infoHash}
                );
                database.setTransactionSuccessful();
            } else {
                throw new StateManipulationException("Config not exist");
            }
        } catch (URISyntaxException e) {
            throw new StateManipulationException(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Each manager's position in the list becomes its torrent_order, so listInfoHashes returns the
     * same order. For example, a list of three managers stores 0, 1 and 2. A manager whose
     * infohash has no row updates nothing.
     */
    public void saveTorrentOrder(final ArrayList<TorrentManager> torrentManagers) {
        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            for (int i = 0, size = torrentManagers.size(); i < size; i++) {
                final TorrentManager manager = torrentManagers.get(i);
                final ContentValues values = new ContentValues(1);
                values.put("torrent_order", i);
                database.update(
                        "torrent_list",
                        values,
                        "infohash = ?",
                        new String[]{manager.metainfo.infoHashString}
                );
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
