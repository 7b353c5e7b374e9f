/*
 * Static helpers for text views, scrollbar math, stores, futures, preferences and torrent parsing,
 * plus a small abstract base for view drag and deep-link callbacks. Text view padding and line
 * spacing are derived from font metrics. Scrollbar extent, offset and range are computed from the
 * first and last visible children. readTorrentFile reads a file into a buffer for
 * parseTorrentBuffer, which unpacks gzip input, decodes the root dictionary and builds the file
 * tree through parseTorrentInfo; parseMagnetLink builds a Torrent from a link alone. The instance
 * alpha and flag methods share static fields, so a cached reflection lookup or a switch to plain
 * alpha applies to every instance at once.
 */
package com.dalmeria.cattorrent.compat;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.InputEvent;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;
import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;
import com.dalmeria.cattorrent.actionmode.ActionModeCallbackWrapper;
import com.dalmeria.cattorrent.adapters.DelegatingAdapter;
import com.dalmeria.cattorrent.ads.CrashReporter;
import com.dalmeria.cattorrent.async.ResultCallback;
import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.bits.BitFieldUtils;
import com.dalmeria.cattorrent.util.HexUtils;
import com.dalmeria.cattorrent.codec.Base32Codec;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.concurrent.FailurePropagatingExecutor;
import com.google.common.util.concurrent.MoreExecutors;
import com.dalmeria.cattorrent.concurrent.PendingFuture;
import com.dalmeria.cattorrent.datastore.CoordinatorFactory;
import com.dalmeria.cattorrent.datastore.CorruptionHandler;
import com.dalmeria.cattorrent.datastore.FileStorage;
import com.dalmeria.cattorrent.datastore.MigrationStep;
import com.dalmeria.cattorrent.datastore.SingleProcessStore;
import com.dalmeria.cattorrent.datastore.StoreSerializer;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;
import com.dalmeria.cattorrent.functions.FileProducer;
import com.dalmeria.cattorrent.futures.CancellationFuture;
import com.dalmeria.cattorrent.futures.CompleterFuture;
import com.dalmeria.cattorrent.futures.CompleterResolver;
import com.dalmeria.cattorrent.futures.FutureCompleter;
import com.dalmeria.cattorrent.icu.FormatSymbolsCompat;
import com.dalmeria.cattorrent.listeners.AttachListener;
import com.dalmeria.cattorrent.adsutil.Logger;
import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.dalmeria.cattorrent.preconditions.Preconditions;
import com.dalmeria.cattorrent.preferences.PreferenceKey;
import com.dalmeria.cattorrent.preferences.PreferenceStore;
import com.dalmeria.cattorrent.recycler.LayoutOrientationHelper;
import com.dalmeria.cattorrent.recyclerview.RecyclerLayoutManager;
import com.dalmeria.cattorrent.recycler.RecyclerState;
import com.dalmeria.cattorrent.scope.TaskScope;
import com.dalmeria.cattorrent.settings.SettingsData;
import com.dalmeria.cattorrent.text.TextMetricsParams;
import com.dalmeria.cattorrent.textview.TextViewApi28;
import com.dalmeria.cattorrent.metainfo2.Torrent;
import com.dalmeria.cattorrent.metainfo2.TorrentInfo;
import com.dalmeria.cattorrent.tree.TorrentFile;
import com.dalmeria.cattorrent.tree.TorrentNode;
import com.dalmeria.cattorrent.transition.ViewTransitionAlpha;
import com.dalmeria.cattorrent.widget.CompatTextView;

import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

import kotlin.collections.CollectionsKt;

/**
 * Subclasses supply the capture, clamp, release and URI callbacks; the hooks with bodies here are
 * empty defaults or return zero, so an implementation only overrides what it needs.
 */
public abstract class ViewUtils implements AttachListener {

    /**
     * Set once the reflective lookup of the view flags field has been tried, whether or not it
     * succeeded, so the lookup is never repeated.
     */
    public static boolean viewFlagsFetched;
    /**
     * Static and shared by all instances: once a NoSuchMethodError is seen it stays false, and
     * every later alpha call goes straight to the plain View alpha methods.
     */
    public static boolean alphaSupported;
    /**
     * Stays null when the field lookup failed, which makes setViewFlags a no-op from then on.
     */
    public static Field viewFlagsField;

    public ViewUtils() {
    }

    public ViewUtils(int unused) {
    }
   
    /**
     * The drag-range hooks default to 0, and onReset, onRangeUpdated, onViewCaptured, onAttached
     * and onDetached do nothing unless overridden.
     */
    public abstract boolean isCapturing(); public void onReset() {
   }public abstract Object handleUriEvent(Uri uri, InputEvent event, ResultCallback deepLink); public void onRangeUpdated(int start, int end) {
    } public int getViewVerticalDragRange(View child) {
        return 0;
    } public void onViewCaptured(View view, int activePointerId) {
    } @Override public void onAttached() {
   }public abstract View getChildAt(int position); @Override public void onDetached() {
    } public int getDragRange() {
        return 0;
    }

    public abstract void onViewPositionChanged(View view, int left, int top);
    public abstract int clampViewPositionHorizontal(View child, int left);
    public abstract int clampViewPositionVertical(View child, int top);
    public abstract void onViewReleased(View child, float xvel, float yvel);
    public abstract void onStateChanged(int state);
    public abstract boolean tryCaptureView(View child, int pointerId);
    public abstract Object handleUri(Uri uri, ResultCallback deepLink);
    public abstract Object getTarget(ResultCallback deepLink);

    // UTF-8 continuation bytes lie in 0x80..0xBF, i.e. -128..-65 as signed bytes
    public static boolean isNotUtf8Continuation(byte value) {
        // Returns true for ASCII and lead bytes and false only for continuation bytes; for example
        // (byte) 0xC3 is -61 and gives true, while (byte) 0xA9 is -87 and gives false.
        return value > -65;
    }




    public static Executor wrapExecutor(final Executor executor, final PendingFuture future) {
        // A null executor fails here with NullPointerException before any wrapping happens.
        Objects.requireNonNull(executor);
        // The direct executor is returned unchanged; every other executor is wrapped together with
        // the future in a FailurePropagatingExecutor.
        if (executor == MoreExecutors.directExecutor()) {
            return executor;
        }
        return new FailurePropagatingExecutor(executor, future);
    }


    public static void setFirstBaselineToTopHeight(TextView textView, int height) {
        Preconditions.checkArgumentNonnegative(height);
        // From API 28 the platform method does the work; older releases fall back to adjusting the
        // top padding by hand.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            TextViewApi28.setFirstBaselineToTopHeight(textView, height);
            return;
        }
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        // With font padding included, the taller top metric is used instead of ascent; both are
        // negative because they lie above the baseline.
        int ascent = textView.getIncludeFontPadding() ? fontMetricsInt.top : fontMetricsInt.ascent;
        if (height > Math.abs(ascent)) {
            // Top padding is height plus the negative ascent, for example height 40 and ascent -30
            // give padding 10; when height is no more than the ascent's size, the padding is left
            // as it is.
            textView.setPadding(textView.getPaddingLeft(), height + ascent, textView.getPaddingRight(), textView.getPaddingBottom());
        }
    }


    public static void setLastBaselineToBottomHeight(TextView textView, int height) {
        Preconditions.checkArgumentNonnegative(height);
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        // Descent and bottom are positive below the baseline, and bottom is chosen when font
        // padding is included.
        int descent = textView.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
        if (height > Math.abs(descent)) {
            // Bottom padding is height minus descent, for example height 20 and descent 8 give 12;
            // unlike the top-height helper, this one has no API 28 branch.
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), height - descent);
        }
    }


    public static void setLineHeightCompat(TextView textView, int lineHeight) {
        Preconditions.checkArgumentNonnegative(lineHeight);
        // Passing null makes getFontMetricsInt return only the font's own line spacing, which is
        // the baseline the requested height is compared against.
        int fontHeight = textView.getPaint().getFontMetricsInt(null);
        if (lineHeight != fontHeight) {
            // The difference becomes extra spacing with a multiplier of 1, for example line height
            // 24 and font height 19 give 5 extra pixels; a smaller target gives negative extra
            // spacing.
            textView.setLineSpacing((float) (lineHeight - fontHeight), 1.0f);
        }
    }

    public static final PreferenceKey createKey(String name) {
        return new PreferenceKey(name);
    }

    public static ActionMode.Callback unwrapActionModeCallback(ActionMode.Callback callback) {
        // Unwrapping happens on API 26 and every later level, even though wrapping below is
        // limited to 26 and 27.
        return (!(callback instanceof ActionModeCallbackWrapper) || Build.VERSION.SDK_INT < 26) ? callback : ((ActionModeCallbackWrapper) callback).wrappedCallback;
    }


    public static ActionMode.Callback wrapActionModeCallback(ActionMode.Callback callback, TextView textView) {
        // Wraps only on API 26 and 27, only non-null callbacks and never a callback that is
        // already wrapped, so repeated calls do not nest wrappers.
        return (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT > 27 || (callback instanceof ActionModeCallbackWrapper) || callback == null) ? callback : new ActionModeCallbackWrapper(callback, textView);
    }


    public static Object runWithLaxStrictMode(Context context, Callable callable) {
        try {
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            try {
                // The relaxed policy keeps the caller's existing rules and adds only disk reads
                // and writes.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskReads().permitDiskWrites().build());
                return callable.call();
            } finally {
                // The old policy is restored in finally, so the relaxation lasts only for the
                // callable, even when it throws.
                StrictMode.setThreadPolicy(threadPolicy);
            }
        } catch (Throwable e) {
            // Any Throwable, including errors, is logged and reported rather than rethrown, and
            // null is returned; a callable that itself returns null looks the same to the caller.
            Logger.error("Unexpected exception.", e);
            CrashReporter.getInstance(context).report("StrictModeUtil.runWithLaxStrictMode", e);
            return null;
        }
    }


    public static int computeScrollExtent(RecyclerState state, LayoutOrientationHelper orientation, View startChild, View endChild, RecyclerLayoutManager recyclerLayoutManager, boolean smoothScrollbarEnabled) {
        // No laid-out children, no items or a missing edge child all give a zero extent.
        if (recyclerLayoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            // Without smooth scrolling the extent is the number of visible items, for example
            // positions 3 through 7 give 5.
            return Math.abs(RecyclerLayoutManager.getPosition(startChild) - RecyclerLayoutManager.getPosition(endChild)) + 1;
        }
        // With smooth scrolling the extent is the pixel span from the start child's decorated
        // start to the end child's decorated end, capped at the total space.
        return Math.min(orientation.getTotalSpace(), orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild));
    }


    public static int computeScrollOffset(RecyclerState state, LayoutOrientationHelper orientation, View startChild, View endChild, RecyclerLayoutManager recyclerLayoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (recyclerLayoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        // min and max are the visible positions in either order, since start and end children may
        // be passed reversed.
        int min = Math.min(RecyclerLayoutManager.getPosition(startChild), RecyclerLayoutManager.getPosition(endChild));
        int max = Math.max(RecyclerLayoutManager.getPosition(startChild), RecyclerLayoutManager.getPosition(endChild));
        if (reverseLayout) {
            // In reverse layout the offset counts items after the last visible one, for example 50
            // items with max 44 give 5.
            max = Math.max(0, (state.getItemCount() - max) - 1);
        } else {
            // In normal layout the offset is the first visible position, never below zero.
            max = Math.max(0, min);
        }
        if (!smoothScrollbarEnabled) {
            return max;
        }
        // Smooth offset is items before the view times average pixels per visible item, plus how
        // far the start child is scrolled past the padding; for example offset 10, 500 pixels over
        // 5 items and a start child at -30 with padding 0 give 10 * 100 + 30 = 1030.
        return Math.round(((float) max) * (((float) Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))) / ((float) (Math.abs(RecyclerLayoutManager.getPosition(startChild) - RecyclerLayoutManager.getPosition(endChild)) + 1))) + ((float) (orientation.getStartAfterPadding() - orientation.getDecoratedStart(startChild))));
    }


    public static int computeScrollRange(RecyclerState state, LayoutOrientationHelper orientation, View startChild, View endChild, RecyclerLayoutManager recyclerLayoutManager, boolean smoothScrollbarEnabled) {
        if (recyclerLayoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        // Smooth range scales the average pixel size of a visible item by the item count, for
        // example 500 pixels over 5 items with 50 items give 5000; the cast truncates.
        return (int) ((((float) (orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))) / ((float) (Math.abs(RecyclerLayoutManager.getPosition(startChild) - RecyclerLayoutManager.getPosition(endChild)) + 1))) * ((float) state.getItemCount()));
    }

    public static SingleProcessStore createDatabase(StoreSerializer serializer, DelegatingAdapter delegatingAdapter, List migrations, TaskScope scope, FileProducer produceFile) {
        FileStorage storage = new FileStorage(serializer, CoordinatorFactory.DEFAULT, produceFile);
        // When no adapter is passed, a new SettingsData(4) serves as the corruption handler.
        CorruptionHandler corruptionPolicy = delegatingAdapter == null ? new SettingsData(4) : delegatingAdapter;
        // The only initializer is a single MigrationStep built from the given migrations.
        List initializers = CollectionsKt.listOf(new MigrationStep(migrations, null, 0));
        return new SingleProcessStore(storage, initializers, corruptionPolicy, scope);
    }

    public static TorrentInfo parseTorrentInfo(byte[] infoBytes, Map<String, BencodeValue> info) throws InvalidBEncodingException {
        // A missing name falls back to "no name"; a present name is decoded as UTF-8 and trimmed.
        String name = info.containsKey("name") ? info.get("name").getString(StandardCharsets.UTF_8).trim() : "no name";
        // ISO-8859-1 turns each char into exactly one byte, so a raw string of chars 0 to 255 is
        // brought back to the original piece hash bytes.
        byte[] pieces = info.get("pieces").getRawString().getBytes(StandardCharsets.ISO_8859_1);
        // The piece length is narrowed from long to int by the cast.
        int pieceLength = (int) info.get("piece length").getLong();
        ArrayList<TorrentFile> files = new ArrayList<>();
        TorrentNode root;
        long totalLength;
        // A files list means a multi-file torrent with a directory tree; without it the torrent is
        // a single file named after the torrent.
        if (info.get("files") != null) {
            // The multi-file root is a directory node with an empty path.
            root = new TorrentNode(Collections.emptyList());
            totalLength = 0;
            for (BencodeValue fileEntry : info.get("files").getList()) {
                TorrentNode parent;

                Map<String, BencodeValue> fileInfo = fileEntry.getMap();
                if (fileInfo != null) {
                    List<BencodeValue> pathElements = fileInfo.get("path").getList();
                    ArrayList<String> path = new ArrayList<>(pathElements.size());
                    for (BencodeValue element : pathElements) {
                        path.add(element.getString(StandardCharsets.UTF_8));
                    }
                    // The file index is the list size before adding, so files are numbered 0, 1, 2
                    // in the order they appear.
                    TorrentFile torrentFile = new TorrentFile(files.size(), path, fileInfo.get("length").getLong());
                    files.add(torrentFile);
                    parent = root;
                    // walk or create the directory nodes for every path part except the file name
                    for (String directory : path.subList(0, path.size() - 1)) {
                        Map<String, TorrentNode> children = parent.children;
                        TorrentNode existing = null;
                        for (TorrentNode child : children.values()) {
                            // Only directory nodes, whose file is null, are matched, so a file
                            // with the same name is never reused as a folder; if several match,
                            // the last one found wins.
                            if (child.file == null && directory.equals(child.getName())) {
                                existing = child;
                            }
                        }
                        if (existing == null) {
                            ImmutableList.Builder builder = ImmutableList.builder();
                            // A new directory's path is its parent's path plus its own name, for
                            // example [a] plus b gives [a, b].
                            builder.addAll(parent.path);
                            builder.add(directory);
                            existing = new TorrentNode(builder.build());
                            // Children are keyed by name, so a later put with the same name
                            // replaces the earlier entry.
                            children.put(existing.getName(), existing);
                        }
                        parent = existing;
                    }
                    TorrentNode fileNode = new TorrentNode(torrentFile);
                    parent.children.put(fileNode.getName(), fileNode);
                    // The total is the sum of all file lengths in list order.
                    totalLength += torrentFile.length;
                } else {
                    // An entry that is not a dictionary rejects the whole torrent.
                    throw new InvalidBEncodingException("Torrent format is invalid");
                }
            }
        } else {
            files.add(new TorrentFile(0, ImmutableList.of(name), info.get("length").getLong()));
            // For a single file the root node is the file node itself, not a directory.
            root = new TorrentNode(files.get(0));
            totalLength = info.get("length").getLong();
        }
        return new TorrentInfo(infoBytes, files, root, name, pieceLength, totalLength, pieces);
    }

    public static void ensureParentDirectory(File file) throws IOException {
        File parentFile = file.getCanonicalFile().getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
            if (!parentFile.isDirectory()) {
                throw new IOException("Unable to create parent directories of " + file);
            }
        }
    }

    public static Torrent parseTorrentBuffer(ByteBuffer byteBuffer, byte[] infoHash) throws InvalidBEncodingException, IOException {
        // The gzip check below reads the first two bytes, so shorter input is rejected up front.
        if (byteBuffer.remaining() < 2) {
            throw new IOException("Torrent file length is too short");
        }
        // gzip magic bytes 0x1f 0x8b
        if (byteBuffer.get(0) == 31 && byteBuffer.get(1) == -117) {
            // The absolute indices 0 and 1 are checked, so a buffer whose position is not 0 is
            // still tested at its start; the whole buffer is decompressed into a new array.
            byteBuffer = ByteBuffer.wrap(ByteStreams.toByteArray(new GZIPInputStream(new ByteBufInputStream(Unpooled.wrappedBuffer(byteBuffer)))));
        }
        Map<String, BencodeValue> root;
        try {
            root = DelegatingHandler.decode(byteBuffer);
        } catch (BufferUnderflowException underflow) {
            // A decoder that runs past the end of truncated data surfaces as an IOException rather
            // than an unchecked exception.
            throw new IOException(underflow);
        }
        // A set merges duplicate trackers across tiers and the single announce URL; tier grouping
        // and order are lost.
        HashSet<String> trackers = new HashSet<>();
        BencodeValue announceList = root.get("announce-list");
        if (announceList != null) {
            for (BencodeValue tier : announceList.getList()) {
                for (BencodeValue tracker : tier.getList()) {
                    trackers.add(tracker.getRawString());
                }
            }
        }
        if (root.containsKey("announce")) {
            trackers.add(root.get("announce").getRawString());
        }
        String comment = root.containsKey("comment") ? root.get("comment").getString(StandardCharsets.UTF_8) : "";
        String createdBy = root.containsKey("created by") ? root.get("created by").getString(StandardCharsets.UTF_8) : "";
        Date date = null;
        if (root.containsKey("creation date")) {
            // The creation date is in seconds and Date wants milliseconds, for example 90 becomes
            // 90000.
            date = new Date(root.get("creation date").getLong() * 1000);
        }
        TorrentInfo torrentInfo = null;
        if (root.containsKey("info")) {
            Map<String, BencodeValue> info = root.get("info").getMap();
            // The info dictionary is encoded again and kept as rawInfo, which is what gets hashed
            // on the next line.
            torrentInfo = parseTorrentInfo(MultiRoleWrapper.encodeDictionary(info), info);
            // A hash computed from the info dictionary always replaces the infoHash argument.
            infoHash = BitFieldUtils.hash(torrentInfo.rawInfo);
        }
        if (infoHash != null) {
            // Without an info dictionary a Torrent is still built from a caller-supplied hash,
            // with torrentInfo left null.
            return new Torrent(torrentInfo, infoHash, trackers, date, createdBy, comment);
        }
        throw new IOException("No infohash provided");
    }

    public static Torrent readTorrentFile(File file, byte[] infoHash) throws InvalidBEncodingException, IOException {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
             FileChannel channel = randomAccessFile.getChannel()) {
            // The buffer is sized to the whole file, with the long size cast to int.
            ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
            channel.read(buffer);
            ((Buffer) buffer).flip();
            // After flip the position is 0 and the limit is the number of bytes read, which is
            // what the gzip check and decoder expect.
            return parseTorrentBuffer(buffer, infoHash);
        }
    }

    public static Torrent parseMagnetLink(String link) throws MalformedURLException {
        // The prefix check ignores case, and the next line drops exactly its 8 characters.
        if (link.toLowerCase().startsWith("magnet:?")) {
            String[] parameters = link.substring(8).split("&");
            HashSet<String> trackers = new HashSet<>();
            String displayName = null;
            String hashText = null;
            for (String parameter : parameters) {
                String[] keyValue = parameter.split("=");
                // split drops trailing empty strings and splits on every "=", so an empty value or
                // one containing "=" gives a length other than 2 and the parameter is skipped.
                if (keyValue.length == 2) {
                    String key = keyValue[0];
                    int kind = -1;
                    switch (key) {
                        case "dn":
                            kind = 0;
                            break;
                        case "tr":
                            kind = 1;
                            break;
                        case "xt":
                            kind = 2;
                            break;
                    }
                    switch (kind) {
                        case 0:
                            try {
                                // A display name that fails to decode is kept raw instead of
                                // failing the link.
                                displayName = URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8.name());
                                break;
                            } catch (Exception ignored) {
                                displayName = keyValue[1];
                                break;
                            }
                        case 1:
                            try {
                                trackers.add(URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8.name()));
                                break;
                            } catch (Exception e) {
                                // A tracker that fails to decode rejects the whole link.
                                throw new MalformedURLException(e.getMessage());
                            }
                        case 2:
                            if (keyValue[1].startsWith("urn:btih:")) {
                                // Only urn:btih: values are used, with the 9-character prefix
                                // removed; a later xt replaces an earlier one.
                                hashText = keyValue[1].substring(9);
                                break;
                            } else {
                                break;
                            }
                    }
                }
            }
            if (hashText != null) {
                byte[] hashBytes = null;
                // 40 hex characters decode to a 20-byte hash.
                if (hashText.length() == 40) {
                    hashBytes = HexUtils.decode(hashText);
                } else if (hashText.length() == 32) {
                    try {
                        Base32Codec codec = Base32Codec.DEFAULT;
                        // Upper-casing lets lower-case Base32 text decode.
                        String upperCase = hashText.toUpperCase();
                        try {
                            CharSequence trimmed = codec.trimPadding(upperCase);
                            int length = trimmed.length();
                            // The buffer gets the largest byte count the characters can hold,
                            // rounded up; at 5 bits per character, 32 characters give (160 + 7) /
                            // 8 = 20 bytes.
                            int maxLength = (int) (((long) codec.alphabet.bitsPerChar * length + 7L) / 8L);
                            hashBytes = new byte[maxLength];
                            int decodedLength = codec.decodeTo(hashBytes, trimmed);
                            // decodeTo reports how many bytes it wrote, and the array is cut to
                            // that count when it is shorter.
                            if (decodedLength != maxLength) {
                                byte[] trimmedBytes = new byte[decodedLength];
                                System.arraycopy(hashBytes, 0, trimmedBytes, 0, decodedLength);
                                hashBytes = trimmedBytes;
                            }
                        } catch (BaseEncoding.DecodingException decodingException) {
                            // The decoding error is rethrown as IllegalArgumentException so the
                            // outer catch turns it into a MalformedURLException carrying the
                            // message and the link.
                            throw new IllegalArgumentException(decodingException);
                        }
                    } catch (IllegalArgumentException e2) {
                        throw new MalformedURLException("InfoHash has invalid content(" + e2.getMessage() + ") Link: " + link);
                    }
                } else {
                    throw new MalformedURLException("InfoHash has invalid length in URL: " + link);
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Milliseconds are cleared, so the creation time has whole-second precision.
                calendar.clear(Calendar.MILLISECOND);
                // There is no metadata yet, so torrentInfo is null; the display name takes the
                // argument position that parseTorrentBuffer fills with the comment.
                return new Torrent(null, hashBytes, trackers, calendar.getTime(), "CatTorrent", displayName);
            }
            throw new MalformedURLException("InfoHash is missing in URL: " + link);
        }
        throw new MalformedURLException("Magnet link should start with magnet:?");
    }

    public static int getColumnIndexSafe(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        // If the plain name is missing, the backtick-quoted name is tried, and
        // getColumnIndexOrThrow throws IllegalArgumentException if that is missing too.
        return columnIndex >= 0 ? columnIndex : cursor.getColumnIndexOrThrow("`" + column + "`");
    }


    public static CompleterFuture runSafely(CompleterResolver resolver) {
        FutureCompleter completer = new FutureCompleter();
        // The completer and future are linked both ways before attachCompleter runs, so the
        // resolver can complete or cancel through either.
        completer.cancellationFuture = new CancellationFuture();
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        // The resolver's class is the default tag, replaced only when attachCompleter returns a
        // non-null tag.
        completer.tag = resolver.getClass();
        try {
            Object tag = resolver.attachCompleter(completer);
            if (tag != null) {
                completer.tag = tag;
            }
        } catch (Exception e) {
            // An exception from attachCompleter fails the returned future instead of propagating,
            // so the caller always gets a future back.
            future.delegate.setException(e);
        }
        return future;
    }

    public static final Object getPreferenceOrDefault(PreferenceStore preferences, PreferenceKey key, Serializable defaultValue) {
        Object value = preferences.preferencesMap.get(key);
        if (value instanceof byte[]) {
            // Byte arrays are handed out as copies, so a caller changing the result leaves the
            // stored value unchanged.
            value = Arrays.copyOf((byte[]) value, ((byte[]) value).length);
        }
        // An absent key and a stored null both give the default.
        return value == null ? defaultValue : value;
    }

    public static TextMetricsParams createTextLayoutParams(CompatTextView textView) {
        TextDirectionHeuristic textDirectionHeuristic;
        TextDirectionHeuristic directionHeuristic;
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the platform supplies the parameters directly; the code below builds
            // them on older releases.
            return new TextMetricsParams(TextViewApi28.getTextMetricsParams(textView));
        }
        // A copy of the paint is used, so later changes to the view's paint do not affect the
        // returned parameters.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        textDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = textView.getBreakStrategy();
        int hyphenationFrequency = textView.getHyphenationFrequency();
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            // Password fields are always measured left to right, whatever their direction
            // settings.
            textDirectionHeuristic = TextDirectionHeuristics.LTR;
        } else if (Build.VERSION.SDK_INT >= 28 && (textView.getInputType() & 15) == 3) {
            int directionality = Character.getDirectionality(TextViewApi28.getDigitStrings(FormatSymbolsCompat.getDecimalFormatSymbols(textView.getTextLocale()))[0].codePointAt(0));
            textDirectionHeuristic = directionality == 1 || directionality == 2 ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR;
        } else {
            boolean rtlLayout = textView.getLayoutDirection() == 1;
            int textDirection = textView.getTextDirection();
            // Explicit text direction values map to fixed heuristics; any other value falls back
            // to first-strong detection whose default follows the view's layout direction.
            switch (textDirection) {
                case 2:
                    directionHeuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case 3:
                    directionHeuristic = TextDirectionHeuristics.LTR;
                    break;
                case 4:
                    directionHeuristic = TextDirectionHeuristics.RTL;
                    break;
                case 5:
                    directionHeuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case 6:
                    directionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    break;
                case 7:
                    directionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    if (rtlLayout) {
                        directionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                    } else {
                        directionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                        break;
                    }
            }
            textDirectionHeuristic = directionHeuristic;
        }
        return new TextMetricsParams(textPaint, textDirectionHeuristic, breakStrategy, hyphenationFrequency);
    }

    static {
        // Starts true so the first alpha call tries the transition-alpha path; the first
        // NoSuchMethodError switches it off for good.
        alphaSupported = true;
    }

    public void setAlphaCompat(View view, float alpha) {
        if (alphaSupported) {
            try {
                ViewTransitionAlpha.setTransitionAlpha(view, alpha);
                return;
            } catch (NoSuchMethodError unused) {
                // The value is then set through the plain alpha path below, so the call still
                // takes effect.
                alphaSupported = false;
            }
        }
        view.setAlpha(alpha);
    }

    public float getAlphaCompat(View view) {
        if (alphaSupported) {
            try {
                return ViewTransitionAlpha.getTransitionAlpha(view);
            } catch (NoSuchMethodError unused) {
                // Falls through to the plain alpha, so a failed lookup still returns a value.
                alphaSupported = false;
            }
        }
        return view.getAlpha();
    }

    public void setViewFlags(View view, int flags) {
        if (!viewFlagsFetched) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                // setAccessible is needed to write a private field on View.
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException unused) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            // Marked as fetched even after a failed lookup, so the lookup and log line happen only
            // once per process.
            viewFlagsFetched = true;
        }
        Field field = viewFlagsField;
        // With no field available the flags are left untouched, and an IllegalAccessException also
        // leaves them unchanged.
        if (field != null) {
            try {
                // replace the visibility bits (mask 0xC) with the given flags
                viewFlagsField.setInt(view, (field.getInt(view) & -13) | flags);
            } catch (IllegalAccessException unused2) {
            }
        }
    }
}
