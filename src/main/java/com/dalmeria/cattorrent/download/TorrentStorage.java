/*
 * Keeps the storage state of one torrent. It builds one Piece per 20-byte hash, maps each file's
 * byte range onto those pieces through one PieceWriter per file, and feeds the incomplete pieces
 * of selected files to a candidate cache that block picking draws from. Incoming blocks are queued
 * on a single write thread. Verification results return through onPieceVerified, which updates the
 * cache, file progress, stats and the pieces table. When the torrent has no files yet,
 * addMetadataPiece assembles the info dictionary, saves it and then runs initPieces. Most shared
 * state is read and changed under pieceLock.
 */
package com.dalmeria.cattorrent.download;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmeria.cattorrent.adapters.DelegatingAdapter;
import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.dalmeria.cattorrent.bits.BitFieldUtils;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.cache.CandidateCache;
import com.dalmeria.cattorrent.cache.OrderedCandidateCache;
import com.dalmeria.cattorrent.cache.SortingCandidateCache;
import com.dalmeria.cattorrent.client.state.StateManipulationException;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.compat.ViewUtils;
import com.dalmeria.cattorrent.event.ErrorInfo;
import com.dalmeria.cattorrent.event.NewPieceEvent;
import com.dalmeria.cattorrent.event.MetadataCompleteEvent;
import com.dalmeria.cattorrent.event.PieceRelocation;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.eventbus.Subscribe;
import com.dalmeria.cattorrent.executor.ThreadPool;
import com.dalmeria.cattorrent.filestore.PieceSlot;
import com.dalmeria.cattorrent.filestore.PieceWriter;
import com.dalmeria.cattorrent.io.ChannelPair;
import com.dalmeria.cattorrent.messages.PieceMessage;
import com.dalmeria.cattorrent.metainfo2.MetadataBuilder;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.metainfo2.TorrentInfo;
import com.dalmeria.cattorrent.model.PieceRange;
import com.dalmeria.cattorrent.model.PieceBlock;
import com.dalmeria.cattorrent.tracker.PeerConnectionHandler;
import com.dalmeria.cattorrent.persistence.TorrentDatabase;
import com.dalmeria.cattorrent.files.FileEntry;
import com.dalmeria.cattorrent.store.StateStore;
import com.dalmeria.cattorrent.threads.FormatUtil;
import com.dalmeria.cattorrent.threads.NamedThreadFactory;
import com.dalmeria.cattorrent.tree.TorrentFile;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.cattorrent.util.BitUtil;
import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.UnmodifiableListIterator;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TorrentStorage {
   /**
    * initPieces holds this lock while it appends to pieceWriters and counts restored bytes per
    * file.
    */
   public final Object writeLock;
   public final com.dalmeria.cattorrent.stats.TorrentInfo stats;
   /**
    * Volatile because initPieces replaces the whole list while other threads read it. It starts
    * empty, and position i holds the piece with index i.
    */
   public volatile List pieceList;
   /**
    * Holds the pieces still missing from selected files. The constructor picks
    * OrderedCandidateCache when sequentialOrder is set, and SortingCandidateCache otherwise.
    */
   public CandidateCache cache;
   public final Torrent torrent;
   /**
    * Stays null until initPieces loads the saved file selection or metadata completes. Its entries
    * are indexed by file index.
    */
   public AdapterSlot fileProgress;
   /**
    * Holds one writer per file, appended in file order, so refreshCache can use a FileEntry's
    * index to find that file's writer.
    */
   public final ArrayList pieceWriters;
   public final MultiRoleWrapper fileStore;
   /**
    * A clone of the constructor's bitfield, so marking pieces here leaves the caller's BitSet
    * unchanged. onPieceVerified sets bits and recheck clears them.
    */
   public final BitSet verifiedPieces;
   public final EventBus eventBus;
   /**
    * Set only while the torrent has no file list. initPieces clears it once pieces exist, after
    * which addMetadataPiece returns true at once.
    */
   public MetadataBuilder metadataBuilder;
   public final Object pieceLock = new Object();
   /**
    * Maps a piece index to every writer whose file overlaps that piece. A piece that spans a file
    * boundary has several owners, and readBlock and onPieceVerified visit each one.
    */
   public final LinkedHashMultimap pieceOwners = LinkedHashMultimap.create();
   /**
    * Pieces overlapping at least one selected file, rebuilt by refreshCache. isComplete and the
    * download stats count only these.
    */
   public HashSet selectedPieces;
   /**
    * One core thread and one maximum thread, so queued block writes run strictly one after
    * another.
    */
   public final ThreadPool writeExecutor;
   public final StateStore store;
   public static final Logger logger = LoggerFactory.getLogger(TorrentStorage.class);

   public TorrentStorage(Torrent torrent, com.dalmeria.cattorrent.stats.TorrentInfo stats, BitSet pieces, EventBus eventBus, boolean sequentialOrder, MultiRoleWrapper fileStore, StateStore store) {
      FormatUtil.format("WriteThreadPool-%d", 0);
      ThreadFactory defaultFactory = Executors.defaultThreadFactory();
      AtomicLong threadCounter = new AtomicLong(0L);
      NamedThreadFactory combinedFactory = new NamedThreadFactory(defaultFactory, "WriteThreadPool-%d", threadCounter);
      TimeUnit unit = TimeUnit.MILLISECONDS;
      PriorityBlockingQueue queue = new PriorityBlockingQueue();
      this.writeExecutor = new ThreadPool(1, 1, 0L, unit, queue, combinedFactory);
      this.writeLock = new Object();
      this.pieceWriters = new ArrayList();
      this.pieceList = Collections.emptyList();
      this.selectedPieces = new HashSet();
      this.torrent = torrent;
      this.stats = stats;
      this.eventBus = eventBus;
      // Registration lets handleRelocation receive the PieceRelocation events that writers post,
      // including those posted from onPieceVerified.
      eventBus.register(this);
      this.store = store;
      this.verifiedPieces = (BitSet)pieces.clone();
      this.fileStore = fileStore;
      this.cache = sequentialOrder ? new OrderedCandidateCache() : new SortingCandidateCache();
   }

   /**
    * Does nothing when the torrent name is null or empty. Otherwise it resolves the name under the
    * download path, passing true as the third flag for multi-file torrents, and deletes that tree.
    */
   public static void deleteRootDirectory(TorrentStorage storage) throws IOException {
      if (!Strings.isNullOrEmpty(storage.torrent.getName())) {
         HierarchicalUri path = storage.fileStore.resolveDocumentChild(storage.stats.downloadPath, ImmutableList.of(storage.torrent.getName()), !storage.torrent.isSingleFile());
         DelegatingAdapter.deleteTree(((DelegatingAdapter)storage.fileStore.target).resolveFile(path, false, false));
      }
   }

   /**
    * Every piece except the last gets the full piece length. Pieces whose bit is set in the given
    * bitfield start out complete. Callers pass verifiedPieces, so restored progress carries over.
    */
   public final ImmutableList buildPieces(BitSet pieces) {
      Torrent torrent = this.torrent;
      TorrentInfo info = torrent.info;
      byte[] pieceHashes = info.pieces;
      // Each piece hash is a 20-byte SHA-1 digest.
      int pieceCount = info == null ? 0 : pieceHashes.length / 20;
      Preconditions.checkArgument(pieceCount >= 0, "expectedSize cannot be negative but was: %s", pieceCount);
      ImmutableList.Builder listBuilder = ImmutableList.builderWithExpectedSize(pieceCount);

      int pieceIndex;
      Piece piece;
      // The loop stops one short because the last piece's length is computed separately below.
      for(pieceIndex = 0; pieceIndex < pieceCount - 1; ++pieceIndex) {
         byte[] pieceHash = Arrays.copyOfRange(pieceHashes, pieceIndex * 20, (pieceIndex + 1) * 20);
         piece = new Piece(this, pieceIndex, pieceHash, torrent.getPieceLength(), this.eventBus);
         if (pieces.get(pieceIndex)) {
            piece.complete.set(pieces.get(pieceIndex));
         }

         listBuilder.add(piece);
      }

      pieceIndex = pieceCount - 1;
      byte[] pieceHash = Arrays.copyOfRange(pieceHashes, pieceIndex * 20, pieceCount * 20);
      // The last piece only holds what is left of the total length.
      int remainder = (int)(torrent.info.totalLength % (long)torrent.getPieceLength());
      // A zero remainder means the total length is an exact multiple of the piece length. For
      // example, with 65536 bytes in 32768-byte pieces the last piece is full, while 100000 bytes
      // leaves a last piece of 1696.
      remainder = remainder == 0 ? torrent.getPieceLength() : remainder;
      piece = new Piece(this, pieceIndex, pieceHash, remainder, this.eventBus);
      if (pieces.get(pieceIndex)) {
         piece.complete.set(pieces.get(pieceIndex));
      }

      listBuilder.add(piece);
      return listBuilder.build();
   }

   /**
    * A negative currentIndex means there is no piece in progress. The cache chooses candidate
    * blocks from the pieces the peer's bitfield offers, leaving out blocksInProgress.
    */
   public final HashSet pickBlocks(BitSet bitfield, int currentIndex, HashSet blocksInProgress) {
      synchronized(pieceLock) {
         Piece currentPiece = currentIndex < 0 ? null : (Piece)pieceList.get(currentIndex);
         return cache.pickCandidates(currentPiece, bitfield, blocksInProgress);
      }
   }

   /**
    * Takes pieceLock before the cache's own lock, the same order onPieceVerified uses.
    */
   public final int getCacheSize() {
      int size;
      synchronized(pieceLock) {
         CandidateCache cache = this.cache;
         Lock readLock = cache.readLock;
         readLock.lock();
         try {
            size = cache.itemSet.size();
         } finally {
            readLock.unlock();
         }
      }
      return size;
   }

   /**
    * Returns false when the write pool is shut down, the piece is null, or the block at this
    * offset is already complete. Otherwise it queues the write and returns true. For example,
    * offset 49152 maps to block 3.
    */
   public final boolean storeBlock(PieceMessage message, PeerConnectionHandler handler) {
      if (writeExecutor.isShutdown()) {
         return false;
      } else {
         int index = message.pieceIndex;
         Piece piece = (Piece)pieceList.get(index);
         if (piece != null) {
            // Blocks are 16 KiB each.
            int blockIndex = message.offset / 16384;
            boolean blockExists;
            // completedBlocks is read under the piece's monitor because writes to it happen on the
            // write thread.
            synchronized(piece) {
               blockExists = piece.completedBlocks.get(blockIndex);
            }
            if (!blockExists) {
               writeExecutor.submit(new WriteRunnable(this, piece, message.buffer, message.offset, handler));
               return true;
            }
         }

         return false;
      }
   }

   /**
    * With no files, which is a magnet link before its metadata arrives, only a MetadataBuilder is
    * created. Otherwise it builds the pieces and walks the files with a running byte cursor,
    * giving each file a map from piece index to its range.
    */
   public final void initPieces() throws StateManipulationException {
      if (this.torrent.getFiles().isEmpty()) {
         this.metadataBuilder = new MetadataBuilder(this.torrent);
      } else {
         synchronized(pieceLock) {
            this.pieceList = this.buildPieces(this.verifiedPieces);
            this.pieceOwners.clear();
            int pieceLength = this.torrent.getPieceLength();
            List files = this.torrent.getFiles();
            ImmutableTable relocationTable = ((TorrentDatabase)this.store).loadRelocations(this.torrent.infoHashString);
            // The file selection is loaded only when no progress exists. After metadata completes,
            // addMetadataPiece has already set a progress object with no selection.
            if (this.fileProgress == null) {
               TorrentInfo info = this.torrent.info;
               BitSet fileSelection = ((TorrentDatabase)this.store).loadConfig(this.torrent.infoHashString).fileSelection;
               this.fileProgress = new AdapterSlot(info, fileSelection);
            }

            synchronized(this.writeLock) {
               int fileCount = files.size();
               long cursor = 0L;

               for(int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                  TorrentFile file = (TorrentFile)files.get(fileIndex);
                  HashMap pieceRanges = new HashMap();
                  // Worked example with 16384-byte pieces and files of 10000 and 30000 bytes. File
                  // 0 sits inside piece 0 at range (0, 0, 0, 10000). File 1 starts at cursor
                  // 10000, so it takes 6384 bytes of piece 0 at piece offset 10000, then all of
                  // piece 1 at file offset 6384, then 7232 bytes of piece 2 at file offset 22768.
                  int pieceNum = (int)(cursor / (long)pieceLength);
                  int pieceStart = pieceNum * pieceLength;
                  // chunk is the number of bytes left in the current piece from the cursor to that
                  // piece's end.
                  int chunk = (int)(((Piece)this.pieceList.get(pieceNum)).length + pieceStart - cursor);
                  int startOffset = (int)(cursor - (long)pieceStart);
                  long left = (long)chunk;
                  // Map every piece the file spans to its range inside the file.
                  if (file.length > left) {
                     pieceRanges.put(pieceNum, new PieceRange(pieceNum, 0L, startOffset, chunk));
                     ++pieceNum;

                     // Whole pieces are added while more than one more piece's length of the file
                     // remains. The last, possibly partial, piece is added after the loop.
                     for(; left < file.length - (long)((Piece)this.pieceList.get(pieceNum)).length; left += (long)((Piece)this.pieceList.get(pieceNum)).length, ++pieceNum) {
                        pieceRanges.put(pieceNum, new PieceRange(pieceNum, left, 0, ((Piece)this.pieceList.get(pieceNum)).length));
                     }

                     pieceRanges.put(pieceNum, new PieceRange(pieceNum, left, 0, (int)(file.length - left)));
                  } else {
                     // The whole file fits inside the rest of one piece, so a single range
                     // starting at startOffset is enough.
                     pieceRanges.put(pieceNum, new PieceRange(pieceNum, 0L, startOffset, (int)file.length));
                  }

                  FileEntry fileEntry = this.fileProgress.entries[fileIndex];
                  // A file with no saved relocations gets an empty map.
                  Map relocations = (Map)MoreObjects.firstNonNull((Map)relocationTable.rowMap().get(fileIndex), ImmutableMap.of());
                  PieceWriter pieceWriter = new PieceWriter(fileIndex, pieceRanges, fileEntry, this.stats, relocations, this.torrent, this.eventBus, this.fileStore);
                  this.pieceWriters.add(pieceWriter);

                  // Each writer is registered as an owner of every piece it covers. Pieces already
                  // complete add their in-file length to the file's completedBytes, so file
                  // progress shows restored data.
                  for(Integer index : pieceWriter.pieceRanges.keySet()) {
                     this.pieceOwners.put(index, pieceWriter);
                     if (((Piece)this.pieceList.get(index)).complete.get()) {
                        FileEntry entry = pieceWriter.fileEntry;
                        long length = pieceWriter.pieceRanges.get(index).length;
                        entry.completedBytes.addAndGet(length);
                     }
                  }

                  cursor += file.length;
               }
            }

            // The cache is filled before metadataBuilder is cleared, so addMetadataPiece stops
            // accepting data only once pieces exist.
            this.refreshCache();
            this.metadataBuilder = null;
         }
      }
   }

   /**
    * Always false for a magnet link. Otherwise it is true when every selected piece is complete,
    * including when nothing is selected.
    */
   public final boolean isComplete() {
      synchronized(pieceLock) {
         if (this.torrent.isMagnetLink()) {
            return false;
         } else {
            Iterator iterator = this.selectedPieces.iterator();

            Piece piece;
            do {
               if (!iterator.hasNext()) {
                  return true;
               }

               piece = (Piece)iterator.next();
            } while(piece.complete.get());

            return false;
         }
      }
   }

   /**
    * Returns true as soon as the given bitfield has a set bit for a piece not yet verified here,
    * and false for an empty bitfield.
    */
   public final boolean hasNewPieces(BitSet pieces) {
      synchronized(pieceLock) {
         for(int index = pieces.nextSetBit(0); index >= 0; index = pieces.nextSetBit(index + 1)) {
            if (!this.verifiedPieces.get(index)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Type 1 stores a remapping from pieceIndex to newPieceIndex for the file. Any other type, such
    * as the 2 posted by onPieceVerified, deletes that file and piece row from relocations. A
    * StateManipulationException is posted as an ErrorInfo rather than thrown.
    */
   @Subscribe
   public void handleRelocation(PieceRelocation relocation) {
      Torrent torrent = this.torrent;
      try {
         int pieceIndex = relocation.pieceIndex;
         int fileIndex = relocation.fileIndex;
         boolean remap = BitUtil.equal(relocation.type, 1);
         TorrentDatabase database = (TorrentDatabase)this.store;
         if (remap) {
            int newPieceIndex = relocation.newPieceIndex;
            database.saveRelocation(fileIndex, pieceIndex, newPieceIndex, torrent.infoHashString);
         } else {
            SQLiteDatabase db = database.getWritableDatabase();
            String[] args = new String[]{torrent.infoHashString, Integer.toString(fileIndex), Integer.toString(pieceIndex)};
            db.delete("relocations", "infohash = ? AND file_index = ? AND piece_index = ?", args);
         }

      } catch (StateManipulationException error) {
         ErrorInfo errorEvent = new ErrorInfo(torrent.infoHashString, error);
         this.eventBus.post(errorEvent);
      }
   }

   /**
    * Returns true when no builder exists, because metadata is already known. A negative index or
    * non-positive size returns false. The buffer is sized by the first accepted call's totalSize,
    * and later sizes are ignored.
    */
   public final boolean addMetadataPiece(int pieceIndex, int totalSize, ByteBuffer buffer) throws StateManipulationException {
      MetadataBuilder metadataBuilder = this.metadataBuilder;
      boolean accepted = true;
      if (metadataBuilder != null) {
         if (pieceIndex < 0 || totalSize <= 0) {
            return false;
         }

         synchronized(metadataBuilder) {
            if (metadataBuilder.buffer == null) {
               metadataBuilder.buffer = new byte[totalSize];
            }

            byte[] target = metadataBuilder.buffer;
            // Metadata arrives in 16 KiB pieces.
            long offset = (long)pieceIndex * 16384L;
            if (offset >= (long)target.length) {
               return false;
            }

            int length = (int)Math.min(16384L, (long)target.length - offset);
            if (buffer.remaining() < length) {
               return false;
            }

            buffer.get(target, (int)offset, length);

            // The whole buffer is hashed after every copy, so a piece copied in before the
            // metadata is whole also yields false. Only the piece that makes the hash match the
            // info hash, and whose bytes then parse, returns true.
            byte[] hash = BitFieldUtils.hash(metadataBuilder.buffer);
            if (Arrays.equals(metadataBuilder.torrent.infoBytes, hash)) {
               try {
                  byte[] data = metadataBuilder.buffer;
                  TorrentInfo info = ViewUtils.parseTorrentInfo(data, DelegatingHandler.decode(ByteBuffer.wrap(data)));
                  metadataBuilder.torrent.info = info;
               } catch (InvalidBEncodingException e) {
                  MetadataBuilder.LOG.error("Could not parse metadata");
                  accepted = false;
               }
            } else {
               accepted = false;
            }
         }

         // Runs outside the builder's monitor. It records the name and total length, bumping
         // version after each, saves the metainfo, and creates file progress with no saved
         // selection. It then builds pieces and posts MetadataCompleteEvent.
         if (accepted) {
            com.dalmeria.cattorrent.stats.TorrentInfo stats = this.stats;
            stats.name = torrent.getName();
            stats.version.incrementAndGet();
            stats.reserved = torrent.info.totalLength;
            stats.version.incrementAndGet();
            saveTorrent();
            fileProgress = new AdapterSlot(torrent.info, null);
            initPieces();
            eventBus.post(new MetadataCompleteEvent(torrent.infoHashString));
         }

         return accepted;
      }

      return true;
   }

   /**
    * Reads one block of a piece into buffer by asking each owning file for its share. Each file's
    * position is fileOffset minus pieceOffset plus offset. Returns the total bytes read, or -1
    * with the buffer rewound if any transfer returns -1.
    */
   public final int readBlock(ByteBuffer buffer, int pieceIndex, int offset) throws IOException {
      int total = 0;
      for(PieceSlot slot : (Collection<PieceSlot>)pieceOwners.get(pieceIndex)) {
         PieceWriter writer = (PieceWriter)slot;
         FileEntry entry = writer.fileEntry;
         Map relocations = writer.relocations;
         // If this file has a relocation for the piece, the relocated index selects the range
         // instead.
         Integer key = relocations.containsKey(Integer.valueOf(pieceIndex)) ? ((Integer)relocations.get(Integer.valueOf(pieceIndex))).intValue() : pieceIndex;
         PieceRange range = writer.pieceRanges.get(key);
         int count;
         if (buffer.hasRemaining()) {
            int capacity = buffer.capacity();
            // Continuing the initPieces example, reading piece 0 at offset 0 with a 16384-byte
            // buffer gives file 1 a position of -10000. So it skips 10000 bytes and reads 6384.
            // For file 0, the end of 16384 exceeds its 10000-byte length, so capacity shrinks to
            // 10000.
            long position = range.fileOffset - range.pieceOffset + offset;
            long end = capacity + position;
            int skip;
            if (position >= 0L) {
               skip = 0;
            } else {
               // The block starts before this file; skip the leading bytes.
               capacity = (int)end;
               skip = (int)(position * -1L);
               position = 0L;
            }

            if (end > entry.getLength()) {
               capacity = (int)(capacity - (end - entry.getLength()));
            }

            if (capacity > 0) {
               // A writer whose piece is pending, as set by recheck, opens its own channel.
               // Otherwise a temporary channel is opened and closed by try-with-resources after
               // the transfer.
               if (writer.channel == null && writer.pendingPieces.contains(pieceIndex)) {
                  writer.open();
               }

               ChannelPair channel = writer.channel;
               if (channel == null) {
                  MultiRoleWrapper fileSystem = writer.fileSystem;
                  // The file path is resolved once from the download path and cached on the
                  // writer.
                  if (writer.path == null) {
                     List pathParts = writer.torrent.getFilePath(writer.index);
                     writer.path = writer.fileSystem.resolveDocumentChild(writer.stats.downloadPath, pathParts, false);
                  }

                  try (ChannelPair opened = fileSystem.openChannelPair(writer.path)) {
                     count = PieceWriter.transfer(buffer, capacity, position, skip, opened);
                  }
               } else {
                  count = PieceWriter.transfer(buffer, capacity, position, skip, channel);
               }
            } else {
               count = 0;
            }
         } else {
            count = 0;
         }

         if (count == -1) {
            ((Buffer)buffer).rewind();
            return -1;
         }

         total += count;
      }

      ((Buffer)buffer).flip();
      return total;
   }

   /**
    * Zeroes size and downloaded, then adds each selected piece's length to size, and to downloaded
    * as well when the piece is complete. Each change bumps version. For example, two selected
    * 16384-byte pieces with one complete give a size of 32768 and 16384 downloaded.
    */
   public final void recalculateStats() {
      com.dalmeria.cattorrent.stats.TorrentInfo stats = this.stats;
      stats.size.set(0L);
      stats.version.incrementAndGet();
      stats.downloaded.set(0L);
      stats.scheduleFreeSpaceCheck();
      stats.version.incrementAndGet();

      for(Piece piece : (HashSet<Piece>)selectedPieces) {
         AtomicBoolean complete = piece.complete;
         int length = piece.length;
         if (complete.get()) {
            AtomicLong version = stats.version;
            try {
               stats.downloaded.addAndGet((long)length);
               stats.scheduleFreeSpaceCheck();
            } finally {
               version.incrementAndGet();
            }
         }

         AtomicLong version = stats.version;
         try {
            stats.size.addAndGet((long)length);
         } finally {
            version.incrementAndGet();
         }
      }
   }

   /**
    * For each selected file, it adds every piece the file touches to selected, and the incomplete
    * ones to missing. A piece shared with an unselected file still counts. Without file progress
    * both sets stay empty, so the cache is emptied. Stats are then recomputed from the new
    * selection.
    */
   public final void refreshCache() {
      synchronized(pieceLock) {
         HashSet missing = new HashSet(verifiedPieces.cardinality());
         HashSet selected = new HashSet(verifiedPieces.cardinality());
         AdapterSlot progress = fileProgress;
         if (progress != null) {
            UnmodifiableListIterator iterator = ImmutableList.copyOf(progress.entries).listIterator(0);
            while(iterator.hasNext()) {
               FileEntry entry = (FileEntry)iterator.next();
               if (entry.isSelected()) {
                  for(PieceRange range : ((PieceWriter)pieceWriters.get(entry.index)).pieceRanges.values()) {
                     int index = range.pieceIndex;
                     selected.add((Piece)pieceList.get(index));
                     if (!((Piece)pieceList.get(index)).complete.get()) {
                        missing.add((Piece)pieceList.get(index));
                     }
                  }
               }
            }
         }

         selectedPieces = selected;
         cache.replaceItems(missing);
         recalculateStats();
      }
   }

   /**
    * Holds pieceLock for the whole pass, so block picking and verification callbacks wait. It
    * wipes the in-memory and stored piece state, zeroes downloaded and every file's
    * completedBytes, and marks all pieces incomplete before re-verifying each one.
    */
   public final void recheck() throws StateManipulationException {
      synchronized(pieceLock) {
         verifiedPieces.clear();
         String infoHash = torrent.infoHashString;
         SQLiteOpenHelper helper = (TorrentDatabase)store;
         try {
            helper.getWritableDatabase().delete("pieces", "infohash = ?", new String[]{infoHash});
         } catch (Exception e) {
            throw new StateManipulationException(e);
         }

         com.dalmeria.cattorrent.stats.TorrentInfo stats = this.stats;
         stats.downloaded.set(0L);
         stats.scheduleFreeSpaceCheck();
         stats.version.incrementAndGet();
         AdapterSlot progress = fileProgress;
         if (progress != null) {
            UnmodifiableListIterator iterator = ImmutableList.copyOf(progress.entries).listIterator(0);
            while(iterator.hasNext()) {
               ((FileEntry)iterator.next()).completedBytes.set(0L);
            }
         }

         for(Piece piece : (List<Piece>)pieceList) {
            piece.complete.set(false);
         }

         ByteBuffer buffer = ByteBuffer.allocate(16384);
         BitSet verified = new BitSet(pieceList.size());
         // Marking every owned piece pending on its writer makes readBlock open the writer's
         // channel during verification.
         for(Map.Entry entry : (Collection<Map.Entry>)pieceOwners.entries()) {
            Integer key = (Integer)entry.getKey();
            PieceSlot value = (PieceSlot)entry.getValue();
            ((PieceWriter)value).pendingPieces.add(key);
         }

         // onPieceVerified is called with persist false so no per-piece rows are written. The full
         // bitfield is saved once afterwards, then refreshCache rebuilds the cache and stats.
         for(Piece piece : (List<Piece>)pieceList) {
            piece.verify(buffer);
            onPieceVerified(piece, false);
            if (piece.complete.get()) {
               verified.set(piece.index);
            }
         }

         ((TorrentDatabase)store).savePieces(torrent.infoHashString, verified);
         refreshCache();
      }
   }

   /**
    * A complete piece leaves the cache, sets its verified bit, adds its in-file length to each
    * owning file, counts toward downloaded if selected, and is stored when persist is true. A
    * failed piece is reset and loses its relocations. In both cases each owning writer then
    * releases the index.
    */
   public final void onPieceVerified(Piece piece, boolean persist) throws StateManipulationException {
      int index = piece.index;
      if (piece.complete.get()) {
         synchronized(pieceLock) {
            CandidateCache cache = this.cache;
            Lock cacheLock = cache.writeLock;
            cacheLock.lock();
            try {
               // Both cache structures are changed under the cache's write lock, taken inside
               // pieceLock as in getCacheSize.
               cache.itemSet.remove(piece);
               cache.items.remove(piece);
            } finally {
               cacheLock.unlock();
            }

            verifiedPieces.set(index);
            for(PieceSlot slot : (Collection<PieceSlot>)pieceOwners.get(index)) {
               PieceWriter writer = (PieceWriter)slot;
               FileEntry entry = writer.fileEntry;
               long length = writer.pieceRanges.get(index).length;
               entry.completedBytes.addAndGet(length);
            }

            if (selectedPieces.contains(piece)) {
               com.dalmeria.cattorrent.stats.TorrentInfo stats = this.stats;
               long length = piece.length;
               AtomicLong version = stats.version;
               try {
                  stats.downloaded.addAndGet(length);
                  stats.scheduleFreeSpaceCheck();
               } finally {
                  version.incrementAndGet();
               }
            }

            if (persist) {
               String infoHash = torrent.infoHashString;
               SQLiteOpenHelper helper = (TorrentDatabase)store;
               try {
                  ContentValues values = new ContentValues();
                  values.put("piece_index", Integer.valueOf(index));
                  values.put("infohash", infoHash);
                  // replaceOrThrow replaces a row that already exists, so verifying the same piece
                  // twice does not fail. An SQLException is rethrown as
                  // StateManipulationException.
                  helper.getWritableDatabase().replaceOrThrow("pieces", null, values);
               } catch (SQLException e) {
                  throw new StateManipulationException(e);
               }
            }
         }

         // NewPieceEvent is posted after pieceLock is released.
         eventBus.post(new NewPieceEvent(torrent.infoHashString, index, piece.length));
      } else {
         synchronized(pieceLock) {
            piece.reset();
            CandidateCache cache = this.cache;
            Lock cacheLock = cache.writeLock;
            cacheLock.lock();
            try {
               cache.itemSet.remove(piece);
            } finally {
               cacheLock.unlock();
            }

            // A failed piece drops its relocation so the original location is used again.
            for(PieceSlot slot : (Collection<PieceSlot>)pieceOwners.get(index)) {
               PieceWriter writer = (PieceWriter)slot;
               Integer target = (Integer)writer.relocations.remove(Integer.valueOf(index));
               if (target != null) {
                  // Type 2 events reach handleRelocation, which deletes the stored relocation row.
                  writer.eventBus.post(new PieceRelocation(2, writer.index, index, target));
               }
            }
         }
      }

      for(PieceSlot slot : (Collection<PieceSlot>)pieceOwners.get(index)) {
         ((PieceWriter)slot).release(index);
      }
   }

   /**
    * Hands each requested block back to its own piece under pieceLock. Every block's pieceIndex
    * must be within pieceList.
    */
   public final void releaseRequests(Set requests) {
      synchronized(pieceLock) {
         for(PieceBlock block : (Set<PieceBlock>)requests) {
            ((Piece)pieceList.get(block.pieceIndex)).releaseBlock(block);
         }
      }
   }

   /**
    * Save errors are logged and posted as ErrorInfo instead of reaching the caller.
    */
   public final void saveTorrent() {
      synchronized(pieceLock) {
         try {
            ((TorrentDatabase)store).saveMetainfo(this.torrent);
         } catch (StateManipulationException e) {
            logger.error("Torrent save error", e);
            eventBus.post(new ErrorInfo(this.torrent.infoHashString, e));
         }
      }
   }

   /**
    * Does nothing while the piece list is empty, as during the metadata phase. Otherwise it
    * increments the availability counter of every piece set in the peer's bitfield.
    */
   public final void addAvailability(BitSet pieces) {
      synchronized(pieceLock) {
         if (pieceList != null && !pieceList.isEmpty()) {
            for(int index = pieces.nextSetBit(0); index >= 0; index = pieces.nextSetBit(index + 1)) {
               ((Piece)pieceList.get(index)).availability.incrementAndGet();
            }
         }
      }
   }
}
