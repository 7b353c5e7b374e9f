/*
 * Packs many unrelated callback roles into one class: the int type picks a role at construction,
 * and value holds the object that role works on, such as a ByteBuffer for bencode parsing, a
 * ContentProviderClient, a menu presenter, a layout or a task adapter. Most interface methods cast
 * value straight to the class they expect, so calling a method on an instance built for another
 * role throws ClassCastException. Only perform and get switch on type. Bencode parsing starts in
 * decode, which wraps the buffer and calls parseDictionary; that in turn calls parseString and
 * parseValue recursively, all consuming one shared buffer position.
 */
package com.dalmeria.cattorrent.version;

import android.app.ActivityOptions;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.dalmeria.cattorrent.accessibility.AccessibilityCommand;
import com.dalmeria.cattorrent.actionbar.MenuCallbackHolder;
import com.dalmeria.cattorrent.ads.AdStatusListener;
import com.dalmeria.cattorrent.ads.AdViewListener;
import com.dalmeria.cattorrent.ads.MediaViewDelegate;
import com.dalmeria.cattorrent.adview.AdViewHost;
import com.dalmeria.cattorrent.analytics.EventListenerAdapter;
import com.dalmeria.cattorrent.appset.AdapterSlot;
import com.dalmeria.cattorrent.appset.ObjectHolder;
import com.dalmeria.cattorrent.tasks.Task;
import com.dalmeria.cattorrent.async.CompletionHandler;
import com.dalmeria.cattorrent.async.SuccessHandler;
import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.compat.CompatComponent;
import com.dalmeria.cattorrent.components.Component;
import com.dalmeria.cattorrent.components.ComponentWrapper;
import com.dalmeria.cattorrent.components.ValueProviderAdapter;
import com.dalmeria.cattorrent.concurrent.ExecutorUtils;
import com.dalmeria.cattorrent.config.ConfigSource;
import com.dalmeria.cattorrent.content.ContentQuery;
import com.dalmeria.cattorrent.coordinator.CoordinatorParams;
import com.dalmeria.cattorrent.crash.CrashReportTrigger;
import com.dalmeria.cattorrent.crash.CustomKeyManager;
import com.dalmeria.cattorrent.strings.IntMixer;
import com.dalmeria.cattorrent.host.HostController;
import com.dalmeria.cattorrent.adsutil.Logger;
import com.dalmeria.cattorrent.media.MediaViewHolder;
import com.dalmeria.cattorrent.menu.MenuBuilder;
import com.dalmeria.cattorrent.menu.MenuPresenter;
import com.dalmeria.cattorrent.menu.MenuPresenterCallback;
import com.dalmeria.cattorrent.menu.SubMenuBuilder;
import com.dalmeria.cattorrent.metadata.MetadataParser;
import com.dalmeria.cattorrent.providers.ComponentProvider;
import com.dalmeria.cattorrent.reporting.SettingsResult;
import com.dalmeria.cattorrent.shape.AdjustedCornerSize;
import com.dalmeria.cattorrent.shape.CornerSize;
import com.dalmeria.cattorrent.shape.CornerSizeOperator;
import com.dalmeria.cattorrent.shape.CornerSpec;
import com.dalmeria.cattorrent.shape.MaterialShapeDrawable;
import com.dalmeria.cattorrent.source.ValueSource;
import com.dalmeria.cattorrent.textcompat.ChoreographerHolder;
import com.dalmeria.cattorrent.textcompat.TextViewHelper;
import com.dalmeria.cattorrent.toolbar.OnMenuItemClickListener;
import com.dalmeria.cattorrent.provider.ValueProvider;
import com.dalmeria.cattorrent.view.ViewCompatHelper;
import com.dalmeria.cattorrent.viewcompat.InsetsListener;
import com.dalmeria.cattorrent.view.WindowInsetsCompat;
import com.dalmeria.cattorrent.view.WindowInsetsImpl;
import com.dalmeria.cattorrent.bridge.MultiRoleWrapper;

import io.netty.buffer.ByteBuf;

import j$.util.DesugarCollections;
import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public final class DelegatingHandler
  implements CornerSizeOperator, InsetsListener, AccessibilityCommand, MenuPresenterCallback, MenuPresenter, ValueSource, AdStatusListener, CompletionHandler, SuccessHandler, ValueProvider, CompatComponent, ContentQuery, ConfigSource, OnMenuItemClickListener
{
    /**
     * Shared slot for one handler; volatile, so a write made on one thread is visible to readers
     * on other threads.
     */
    public static volatile DelegatingHandler instance;
    /**
     * Role code chosen by the constructor; perform and get branch on it, while the other methods
     * assume the matching value class.
     */
    public final int type;
    /**
     * Object the role works on; final, so each instance keeps a single role for its whole life.
     */
    public final Object value;

    /**
     * Builds the value for a few type codes: 2 holds a new Task, 3 an AtomicInteger, 18 a
     * ConcurrentHashMap, 1 a nested type-2 handler, and every other code a HashSet, which is the
     * shape snapshot expects.
     */
    public DelegatingHandler(int type) {
        this.type = type;
        switch (type) {
            case 2:
                value = new Task();
                break;
            case 18:
                value = new ConcurrentHashMap();
                new AtomicInteger(0);
                break;
            case 3:
                value = new AtomicInteger(0);
                break;
            case 1:
                value = new DelegatingHandler(2);
                break;
            default:
                value = new HashSet();
                break;
        }
    }

    /**
     * Holds an unstable client for the provider at uri, which query and close use; the client is
     * null when no provider matches, and query checks for that.
     */
    public DelegatingHandler(Context context, Uri uri) {
        this.type = 25;
        this.value = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }
    
    public DelegatingHandler(CrashReportTrigger trigger, String s) {
        this.type = 17;
        this.value = trigger;
    }

    public DelegatingHandler(TextView text) {
        this.type = 21;
        this.value = new TextViewHelper(text);
    }

    /**
     * Registers an EventListenerAdapter wrapping this handler as soon as it is built, so
     * measurement events flow back here while value keeps the ChoreographerHolder.
     */
    public DelegatingHandler(AppMeasurementSdk appMeasurementSdk, ChoreographerHolder choreoHolder) {
        this.type = 6;
        this.value = choreoHolder;
        appMeasurementSdk.registerOnMeasurementEventListener(new EventListenerAdapter(1, this));
    }

    public DelegatingHandler(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Type 10 handler holding a basic ActivityOptions instance.
     */
    public static DelegatingHandler create() {
        return new DelegatingHandler(10, ActivityOptions.makeBasic());
    }

    /**
     * Parses one bencoded dictionary starting at the buffer's current position and returns its
     * entries; the position ends just past the dictionary, and any bytes after it are left unread.
     * Example: d3:cow3:mooe gives {cow=moo}.
     */
    public static Map<String, BencodeValue> decode(ByteBuffer byteBuffer) throws InvalidBEncodingException {
        DelegatingHandler parser = new DelegatingHandler(5, byteBuffer);

        BencodeValue dicVal = parser.parseDictionary();
        return dicVal.getMap();
    }

    /**
     * Gets a NIO view of the readable bytes: a direct Netty buffer is exposed through nioBuffer,
     * while a heap buffer's readable bytes are copied from readerIndex into a new array; getBytes
     * with an absolute index leaves readerIndex unchanged, so the ByteBuf can still be read
     * afterwards.
     */
    public static ByteBuffer toByteBuffer(ByteBuf byteBuf) {
        if (byteBuf.isDirect()) {
            return byteBuf.nioBuffer();
        } else {
            byte[] byteArray = new byte[byteBuf.readableBytes()];
            byteBuf.getBytes(byteBuf.readerIndex(), byteArray);
            return ByteBuffer.wrap(byteArray);
        }
    }
    
    /**
     * Reads d, then key/value pairs until parseString returns null because the next byte is not a
     * digit, then requires the closing e. Keys can only be strings; a non-string key such as i1e
     * ends the loop and then fails the closing-byte check. LinkedHashMap keeps keys in input
     * order, and a repeated key replaces the earlier value while keeping its first position.
     */
    public BencodeValue parseDictionary() throws InvalidBEncodingException {
        ByteBuffer byteBuffer = (ByteBuffer) this.value;
        
        byte start = byteBuffer.get();
        // Byte 100 is 'd', the dictionary marker; any other first byte is rejected.
        if (start != 100) {
            throw new InvalidBEncodingException("Invalid byte sequence: " + (char) start);
        }

        Map<String, Object> map = new LinkedHashMap<>();
        BencodeValue keyValue = parseString();

        while (keyValue != null) {
            BencodeValue valueValue = parseValue();
            map.put(keyValue.getString(), valueValue);
            keyValue = parseString();
        }

        // Byte 101 is 'e'; this read happens only after parseString peeked a non-digit and reset
        // the position, so the byte is still unread.
        byte end = byteBuffer.get();
        if (end != 101) {
            throw new InvalidBEncodingException("Invalid byte sequence: " + (char) end);
        }

        return new BencodeValue(map);
    }

    /**
     * The value here is an ActionMenuPresenter; its own callback, when set, is told about every
     * close.
     */
    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        // Closing a submenu closes the whole menu tree from its root before the presenter's
        // callback hears about it.
        if (menuBuilder instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menuBuilder).parentMenu.getRootMenu().close(false);
        }
        androidx.appcompat.widget.ActionMenuPresenter menu = (androidx.appcompat.widget.ActionMenuPresenter) this.value;
        MenuPresenterCallback callback = menu.callback;
        if (callback != null) {
            callback.onCloseMenu(menuBuilder, allMenusAreClosing);
        }
    }
    
    @Override
    public CornerSpec apply(CornerSpec spec) {
        // CornerSize values pass through unchanged; any other spec is wrapped so its size is
        // offset by the negated stroke inset, e.g. an inset of 2 gives an adjustment of -2.
        if (spec instanceof CornerSize) {
            return spec;
        }
        return new AdjustedCornerSize(-((MaterialShapeDrawable) this.value).getStrokeInset(), spec);
    }
    
    @Override
    public void close() {
        // Closes the acquired provider client through close() when its runtime class is
        // AutoCloseable, and otherwise through release(); a null client is skipped, and any
        // failure is rethrown unchanged.
        try {
            ContentProviderClient contentProviderClient = (ContentProviderClient) this.value;
            if (contentProviderClient != null) {
                if (contentProviderClient instanceof AutoCloseable) {
                    contentProviderClient.close();
                } else if (contentProviderClient instanceof ExecutorService) {
                    ExecutorUtils.shutdown((ExecutorService) contentProviderClient);
                } else {
                    contentProviderClient.release();
                }
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public boolean perform(View child) {
        switch (this.type) {
            // Type 9: if the behavior allows dismissing child, moves it a full width sideways and
            // makes it fully transparent, returning true; otherwise it breaks out and returns
            // false.
            case 9: {
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.value;
                boolean done = !behavior.canSwipeDismissView(child);
                
                if (!done) {
                    boolean rtl = child.getLayoutDirection() == 1;
                    int offX = behavior.swipeDirection;
                    // The offset is negative (leftward) when swipeDirection is 0 in a
                    // right-to-left layout or 1 in a left-to-right one, and positive otherwise;
                    // e.g. width 300, swipeDirection 1, left-to-right gives -300.
                    int amount = (offX == 0 && rtl) || (offX == 1 && !rtl) ?
                                -child.getWidth() : child.getWidth();
                    
                    WeakHashMap map = ViewCompatHelper.viewMap;
                    child.offsetLeftAndRight(amount);
                    child.setAlpha(0.0F);
                    return true;
                }
                break;
            }
            // Any other type treats value as a DrawerLayout: the drawer is closed with animation
            // only when it is open and its lock mode is not 2, and the return value says whether
            // it was closed.
            default: {
                DrawerLayout layout = (DrawerLayout) this.value;
                boolean done = !DrawerLayout.isDrawerOpen(child);
                
                // Trace: drawer open with lock mode 0 gives done = true, so closeDrawer runs; a
                // closed drawer gives done = false and the method returns false.
                if (done || layout.getDrawerLockMode(child) == 2) {
                    done = false;
                } else {
                    done = true;
                }
                if (!done) {
                    return false;
                }
                layout.closeDrawer(child, true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        androidx.appcompat.widget.ActionMenuPresenter presenter = (androidx.appcompat.widget.ActionMenuPresenter) this.value;
        // The presenter's own root menu is declined; anything else must be a SubMenuBuilder, or
        // the cast below throws.
        if (menuBuilder == presenter.menu) {
            return false;
        }
        // Records which item opened the submenu before forwarding, so the presenter knows the open
        // submenu even when no callback is set.
        presenter.openSubMenuId = ((SubMenuBuilder) menuBuilder).item.itemId;
        MenuPresenterCallback callback = presenter.callback;
        if (callback != null) {
            return callback.onOpenSubMenu(menuBuilder);
        }
        return false;
    }
    
    /**
     * Reports every selection as not handled.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        return false;
    }
    
    /**
     * Post-processes an app set ID task: successful or canceled results, and failures not caused
     * by ApiException, are returned as they are; for an ApiException, the status read through f.f
     * decides the outcome.
     */
    @Override
    public Object handleCompletion(Task idResult) {
        AdapterSlot adapterSlot = (AdapterSlot) this.value;
        boolean succ = idResult.isSuccessful();
        if ((succ) || (idResult.canceled)) {
            return idResult;
        }
        Exception exc = idResult.getException();
        if (!(exc instanceof ApiException)) {
            return idResult;
        }
        // Statuses 15 and 43000 become new failed tasks with a readable message, 17 and 43001 to
        // 43003 retry through the adapter's getAppSetId, and any other status keeps the original
        // failure.
        switch (((ApiException) exc).f.f) {
            case 15: {
                Task failed = new Task();
                failed.setException(new Exception("The operation to get app set ID timed out. Please try again later."));
                return failed;
            }
            case 17:
            case 43001:
            case 43002:
            case 43003:
                // Requires the slot's adapter to be an ObjectHolder; its task replaces the failed
                // one.
                return ((ObjectHolder) adapterSlot.adapter).getAppSetId();
            case 43000: {
                Task failed = new Task();
                failed.setException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                return failed;
            }
            default:
                return idResult;
        }
    }

    @Override
    public Object get() {
        // Type 20 wraps what the ComponentProvider returns in a new ComponentWrapper, and type 19
        // wraps the MultiRoleWrapper's target in a new ValueProviderAdapter, so each call yields a
        // fresh wrapper; every other type returns value itself.
        switch (this.type) {
            case 20:
                return new ComponentWrapper((Component) ((ComponentProvider) this.value).get());
            case 19:
                ValueProvider valueProvider = (ValueProvider) ((MultiRoleWrapper) this.value).target;
                return new ValueProviderAdapter(valueProvider);
        }
        return this.value;
    }

    /**
     * Reads a length-prefixed string such as 4:spam: leading digits up to ':' (byte 58) give the
     * length, then exactly that many bytes follow. If the first byte is not a digit, the position
     * is reset and null is returned, which is how callers detect the end of a dictionary. A zero
     * length gives an empty string.
     */
    public BencodeValue parseString() throws InvalidBEncodingException {
        ByteBuffer byteBuffer = (ByteBuffer) this.value;
        // Mark before reading, so a non-digit first byte can be pushed back with reset.
        byteBuffer.mark();
        byte b = byteBuffer.get();
        int len = -1;
        //Go back as a peek for end or numbers
        if (Character.isDigit(b)) {
            len = Character.digit(b, 10);
            if (len < 0) {
                throw new InvalidBEncodingException(IntMixer.concat("Length expected but ", len, "found"));
            }

            byte next;
            // Accumulates digits until ':'; e.g. 12: gives 1, then 1*10+2 = 12.
            for (next = byteBuffer.get(); next != 58 && next != -1; next = byteBuffer.get()) {
                int digit = Character.digit(next, 10);
                if (digit < 0) {
                    throw new InvalidBEncodingException("Invalid byte sequence: " + (char) next);
                }
                // Checks before multiplying, so len*10+digit never exceeds Integer.MAX_VALUE; with
                // len 214748364 and digit 8, (2147483647-8)/10 = 214748363 is smaller, so it
                // throws.
                if (len > (Integer.MAX_VALUE - digit) / 10) {
                    throw new InvalidBEncodingException("String length too large");
                }
                len = len * 10 + digit;
            }
            if (next == -1) {
                throw new InvalidBEncodingException("Unexpected end of stream.");
            }
        } else {
            ((Buffer) byteBuffer).reset();
        }
        if (len < 0) {
            return null;
        }
        if (len == 0) {
            return new BencodeValue((Object) "");
        }
        // A short buffer throws instead of yielding a partial string; ISO-8859-1 maps each byte to
        // exactly one char, so binary content survives the conversion unchanged.
        if (byteBuffer.remaining() < len) {
            throw new InvalidBEncodingException(IntMixer.formatCounts("Malformed string expected = ", len, byteBuffer.remaining(), " available = "));
        } else {
            byte[] strBytes = new byte[len];
            byteBuffer.get(strBytes);
            return new BencodeValue((Object) new String(strBytes, StandardCharsets.ISO_8859_1));
        }
    }

    /**
     * If the toolbar's overflow menu is showing, the window callback is told panel 108 closed;
     * otherwise it is told the panel opened only when onPreparePanel(0, ...) returns true.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        MenuCallbackHolder holder = (MenuCallbackHolder) this.value;
        Window.Callback callback = holder.windowCallback;
        if (holder.toolbarWrapper.toolbar.isOverflowMenuShowing()) {
            callback.onPanelClosed(108, menuBuilder);
        } else if (callback.onPreparePanel(0, null, menuBuilder)) {
            callback.onMenuOpened(108, menuBuilder);
        }
    }

    /**
     * Peeks one byte with mark and reset, then dispatches: 'e' (101) or byte -1 returns null to
     * end a list or dictionary, a digit means a string, 'i' an integer, 'l' a list, 'd' a
     * dictionary, and anything else throws. Each branch consumes its own marker, so the peek must
     * leave the position unchanged.
     */
    public BencodeValue parseValue() throws InvalidBEncodingException {
        ByteBuffer byteBuffer = (ByteBuffer) this.value;
        byteBuffer.mark();
        byte nextByte = byteBuffer.get();
        ((Buffer) byteBuffer).reset();

        if (nextByte == -1 || (char) nextByte == 101) {
            return null;
        } else if (Character.isDigit((char) nextByte)) {
            return parseString();
        } else if ((char) nextByte == 105) {
            byte marker = byteBuffer.get();
            if (marker != 105) {
                throw new InvalidBEncodingException("Invalid byte sequence: " + (char) marker);
            }

            // Example i-42e: the sign sets isNegative, then 4 and 42 accumulate, e stops the loop,
            // and the result is negated to -42; i42e gives 42 the same way.
            long val = 0;
            boolean isNegative = false;

            byte b = byteBuffer.get();
            if ((char) b == '-') {
                isNegative = true;
            } else {
                if (Character.isDigit((char) b)) {
                    val = Character.digit((char) b, 10);
                } else {
                    throw new InvalidBEncodingException("Invalid byte sequence: " + (char) b);
                }
            }

            b = byteBuffer.get(); // now we read the rest, and finish at 'e' after integer val is read.
            while (Character.isDigit((char) b)) {
                val = val * 10 + Character.digit((char) b, 10);
                b = byteBuffer.get();
            }
            if ((char) b != 'e') {
                throw new InvalidBEncodingException("Invalid byte sequence: " + (char) b);
            }

            if (isNegative) val = val * -1;

            return new BencodeValue(Long.valueOf(val));
        } else if ((char) nextByte == 108) {
            // After l, values are parsed until parseValue returns null at the closing e, which is
            // then consumed and checked; nested lists and dictionaries recurse through the same
            // buffer.
            byte marker = byteBuffer.get();
            if (marker != 108) {
                throw new InvalidBEncodingException("Invalid byte sequence: " + (char) marker);
            }

            ArrayList<BencodeValue> list = new ArrayList<>();
            BencodeValue listVal = parseValue();

            while (listVal != null) {
                list.add(listVal);
                listVal = parseValue();
            }
            byte end = byteBuffer.get();
            if (end != 101) {
                throw new InvalidBEncodingException("Invalid byte sequence: " + (char) end);
            }
            return new BencodeValue(list);
        } else if ((char) nextByte == 100) {
            // Nested dictionaries go back through parseDictionary, which reads its own d marker.
            return parseDictionary();
        } else {
            throw new InvalidBEncodingException(IntMixer.concat("Unknown type '", nextByte, "'"));
        }
    }

    /**
     * Acts only when the insets differ from the last ones stored on the layout (Objects.equals
     * also copes with a null previous value). It records the insets, draws a status bar background
     * only when there is a top inset, and requests a new layout. The insets are returned as they
     * came in, not consumed.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        WindowInsetsImpl insetsImpl = windowInsetsCompat.impl;
        CoordinatorLayout layout = (CoordinatorLayout) this.value;
        if (!Objects.equals(layout.lastInsets, windowInsetsCompat)) {
            layout.lastInsets = windowInsetsCompat;
            boolean hasTopInset = windowInsetsCompat.getTopInset() > 0;
            layout.drawStatusBarBackground = hasTopInset;
            // setWillNotDraw(true) skips onDraw, so drawing is turned off only when there is
            // neither a status bar background nor a view background to paint.
            layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
            if (!insetsImpl.isConsumed()) {
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
                    if (child.getFitsSystemWindows()) {
                        if (((CoordinatorParams) child.getLayoutParams()).behavior != null && insetsImpl.isConsumed()) {
                            break;
                        }
                    }
                }
            }
            layout.requestLayout();
        }
        return windowInsetsCompat;
    }
    
    /**
     * Runs once settings arrive; null settings log a warning and yield an already completed task
     * holding null.
     */
    @Override
    public Task continueOnSuccess(Object obj) {
        SettingsResult appSettings = (SettingsResult) obj;
        CrashReportTrigger trigger = (CrashReportTrigger) value;
        CustomKeyManager keyHandler = trigger.controller;
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", (Throwable) null);
            return MetadataParser.completed((Object) null);
        }
        // Array elements are evaluated left to right, so logPendingEvents starts before
        // sendReports runs on the background worker's executor; the task returned comes from
        // MetadataParser.whenAll over both.
        return
             MetadataParser.whenAll(Arrays.asList(new Task[]{CustomKeyManager.logPendingEvents(keyHandler),
                     keyHandler.reportingCoordinator.sendReports(null, keyHandler.backgroundWorker.executor)}));
    }
    
    /**
     * The selection is fixed to query = ?, with selectionArgs filling the placeholder; a missing
     * client or a RemoteException from the provider both give null instead of an exception.
     */
    @Override
    public Cursor query(Uri requestUri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.value;
        if (contentProviderClient == null ) {
            return null;
        }
        try {
            return contentProviderClient.query(requestUri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    /**
     * The arguments are not inspected: any status change is forwarded to the host's listener when
     * one is set.
     */
    @Override
    public void onStatusChanged(String name, int code, String info, boolean flag) {
        AdViewListener adViewListener = ((AdViewHost) this.value).listener;
        if (adViewListener != null) {
            adViewListener.onAdEvent();
        }
    }

    public Set snapshot() {
        // Requires value to be a HashSet (the default branch of the int constructor); the set's
        // monitor is held while the read-only wrapper is built.
        HashSet hashSet = (HashSet) value;
        synchronized (hashSet) {
            return DesugarCollections.unmodifiableSet((HashSet) value);
        }
    }

    public void flushPending() {
        // Runs the actions queued on the host's manager.
        HostController host = (HostController) value;
        host.manager.executePendingActions();
    }

    public void updateMediaContent() {
        // Clears the delegate's media content by passing null; with no delegate nothing happens,
        // and a RemoteException is logged rather than thrown.
        MediaViewHolder mediaViewListener = ((MediaViewHolder) this.value);
        MediaViewDelegate delegate = mediaViewListener.delegate;
        if (delegate == null) {
            return;
        }

        try {
            delegate.setMediaContent(null);
        } catch (RemoteException e) {
            Logger.warn("Unable to call setMediaContent on delegate", e);
        }
    }
}
