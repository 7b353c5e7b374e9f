/*
 * Bundles many unrelated callback roles into one class: each instance holds a kind number and a
 * target object, and each method casts target to the type it needs, so an instance works only for
 * the calls that match the object it was built with. kind is read only by get, onMenuItemSelected
 * and onMenuModeChange; elsewhere the target's type alone decides the behaviour. Roles cover
 * ad-session web messages, overlay events, crash breadcrumbs, toolbar menus, recycler bounds,
 * insets, document storage and free space, and bencode output. Static helpers encode a dictionary
 * to bytes, turn a Bundle into JSON, and create and check a fixed set of SQLite work tables.
 */
package com.dalmeria.cattorrent.bridge;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.system.ErrnoException;
import android.system.Os;
import android.system.StructStatVfs;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.common.base.Joiner;
import com.dalmeria.cattorrent.actionbar.MenuCallbackHolder;
import com.dalmeria.cattorrent.k4.AdsConfig;
import com.dalmeria.cattorrent.adsimpression.ImpressionTracker;
import com.dalmeria.cattorrent.ads.AdSession;
import com.dalmeria.cattorrent.ads.AdSessionService;
import com.dalmeria.cattorrent.ads.AdSignals;
import com.dalmeria.cattorrent.ads.AdsRegistry;
import com.dalmeria.cattorrent.ads.ConfigKey;
import com.dalmeria.cattorrent.ads.JsLogger;
import com.dalmeria.cattorrent.ads.OverlayEvent;
import com.dalmeria.cattorrent.adsinternal.OverlayEventListener;
import com.dalmeria.cattorrent.adsmediation.AdViewListener;
import com.dalmeria.cattorrent.adsoverlay.OverlayDispatcher;
import com.dalmeria.cattorrent.adsoverlay.SessionConfig;
import com.dalmeria.cattorrent.adsoverlay.SessionParams;
import com.dalmeria.cattorrent.analytics.AnalyticsEventReceiver;
import com.dalmeria.cattorrent.bencode.BencodeValue;
import com.dalmeria.cattorrent.boundary.BoundaryInterfaceReflectionUtil;
import com.dalmeria.cattorrent.breadcrumbs.BreadcrumbSource;
import com.dalmeria.cattorrent.io.ChannelPair;
import com.dalmeria.cattorrent.checks.Preconditions;
import com.dalmeria.cattorrent.common.bencode.InvalidBEncodingException;
import com.dalmeria.cattorrent.crashlytics.AnalyticsSession;
import com.dalmeria.cattorrent.crashlytics.BreadcrumbTask;
import com.dalmeria.cattorrent.crashlytics.CrashAnalyticsHandler;
import com.dalmeria.cattorrent.crashlytics.CustomKeyManager;
import com.dalmeria.cattorrent.crashlytics.PeerCallback;
import com.dalmeria.cattorrent.storage.DocumentFile;
import com.dalmeria.cattorrent.adapters.DelegatingAdapter;
import com.dalmeria.cattorrent.firebase.AppHandle;
import com.dalmeria.cattorrent.flow.FlowSource;
import com.dalmeria.cattorrent.flow.Flow;
import com.dalmeria.cattorrent.flow.FlowCollector;
import com.dalmeria.cattorrent.version.DelegatingHandler;
import com.dalmeria.cattorrent.inject.Provider;
import com.dalmeria.cattorrent.menu.MenuBuilder;
import com.dalmeria.cattorrent.menu.MenuPresenter;
import com.dalmeria.cattorrent.menuhost.MenuItemHolder;
import com.dalmeria.cattorrent.metadata.MetadataParser;
import com.dalmeria.cattorrent.recycler.BoundsCallback;
import com.dalmeria.cattorrent.recyclerview.LayoutParamsCompat;
import com.dalmeria.cattorrent.recyclerview.RecyclerLayoutManager;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.schema.ColumnInfo;
import com.dalmeria.cattorrent.schema.ForeignKeyInfo;
import com.dalmeria.cattorrent.schema.IndexInfo;
import com.dalmeria.cattorrent.schema.TableInfo;
import com.dalmeria.cattorrent.sessions.FirebaseAppProvider;
import com.dalmeria.cattorrent.reporting.SettingsResult;
import com.dalmeria.cattorrent.sqlite.SqlWriter;
import com.dalmeria.cattorrent.startup.ControllerHandle;
import com.dalmeria.cattorrent.suspend.SuspendLambda;
import com.dalmeria.cattorrent.tasks.Task;
import com.dalmeria.cattorrent.tasks.SessionHolder;
import com.dalmeria.cattorrent.tasks.SuccessContinuation;
import com.dalmeria.cattorrent.tasks.SuccessListener;
import com.dalmeria.cattorrent.text.StringUtils;
import com.dalmeria.cattorrent.toolbar.OnMenuItemClickListener;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.cattorrent.validation.ValidationResult;
import com.dalmeria.cattorrent.view.WindowInsetsCompat;
import com.dalmeria.cattorrent.viewcompat.InsetsListener;
import com.dalmeria.cattorrent.widget.ToolbarMenuHolder;
import com.dalmeria.cattorrent.webkit.WebMessagePortImpl;
import com.dalmeria.cattorrent.webmessage.WebMessageData;
import com.dalmeria.piratecat.App;

import j$.util.Objects;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import j$.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationHandler;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind is fixed by the constructor, while target is public and mutable. A target of the wrong type
 * is not rejected up front; it surfaces as a ClassCastException at the first method that casts it.
 */
public final class MultiRoleWrapper implements WebMessageListenerBoundaryInterface, SuccessListener, Flow,
        InsetsListener, BoundsCallback, OverlayEventListener, BreadcrumbSource, AnalyticsEventReceiver,
        SuccessContinuation, Provider, MenuPresenter {
    // Selects which of the implemented roles this instance plays.
    public final int kind;
    /**
     * Object that every instance method casts to its own expected type. get for kind 22 and
     * onSuccess expect another MultiRoleWrapper here and read that wrapper's target in turn, so
     * two levels of wrapping must be in place for those calls.
     */
    public Object target;

    /**
     * Leaves target null, so target must be set before any method that casts it. onFetched is the
     * exception: it assigns target itself, and deliverResult skips the event while target is still
     * null.
     */
    public MultiRoleWrapper(int kind) {
        this.kind = kind;
    }
    public MultiRoleWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object get() {
        // Only kind 22 does work here. It unwraps one nested wrapper to reach the AppHandle,
        // rejects a null handle by name and builds the result through FirebaseAppProvider. Every
        // other kind returns target unchanged, which makes a plain holder act as a provider of the
        // object it was given.
        switch (kind) {
            case 22:
                AppHandle app = (AppHandle) ((MultiRoleWrapper) this.target).target;
                Preconditions.checkNotNull(app, "firebaseApp");
                return FirebaseAppProvider.provide(app);
        }
        return target;
    }

    @Override
    public String[] getSupportedFeatures() {
        // Returns the same two feature names on every call, with no dependence on kind or target.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public Task then(Object result) {
        // The result is cast to SettingsResult before the null check, so a null result reaches the
        // warning branch, while a non-null result of another type throws ClassCastException.
        SettingsResult settingsJson = (SettingsResult) result;
        ControllerHandle controllerHandle = (ControllerHandle) target;

        if (settingsJson == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return MetadataParser.completed(null);
        }
        {
            CustomKeyManager customKeyManager = (CustomKeyManager) controllerHandle.keyManager;
            // The order is prepare, then write, then complete, so reportFiles is completed only
            // after the settings value has been written to sessionData. Moving the complete call
            // earlier would let anything chained on reportFiles run before the write.
            CustomKeyManager.prepare(customKeyManager);
            customKeyManager.sessionData.write(null, customKeyManager.settings.value);
            customKeyManager.reportFiles.complete(null);
        }
        // Both branches return an already completed task with a null result, so a continuation
        // chained on this one never waits here.
        return MetadataParser.completed(null);
    }

    public void handleOverlayEvent(OverlayEvent event) {
        OverlayDispatcher dispatcher = (OverlayDispatcher) target;
        int eventId = event.event;
        String data = event.data;

        // The data string is stored only when it is non-empty and the overlayDataFlag setting is
        // false. The flag value is unboxed directly, so the store must hold a Boolean for that key
        // or this line throws NullPointerException.
        if (!TextUtils.isEmpty(data)) {
            ConfigKey configKey = AdsRegistry.overlayDataFlag;
            if (!((Boolean) AdsConfig.instance.flagStore.get(configKey)).booleanValue()) {
                dispatcher.overlayData = data;
            }
        }

        // Each listed id dispatches the callback name written beside it, with an empty argument
        // map. An id with no case reaches the empty default, and only the data step above has any
        // effect.
        switch (eventId) {
            case 8152:
                dispatcher.dispatchCall("onLMDOverlayOpened", new HashMap());
                break;

            case 8153:
                dispatcher.dispatchCall("onLMDOverlayClicked", new HashMap());
                break;

            case 8155:
                dispatcher.dispatchCall("onLMDOverlayClose", new HashMap());
                break;

            case 8157:
                // Clears both stored strings and the open flag without dispatching any callback.
                // Data stored earlier in this same call is wiped here as well, so this id always
                // leaves overlayData null.
                dispatcher.overlayData = null;
                dispatcher.overlayExtra = null;

                dispatcher.overlayOpen = false;
                break;

            case 8160:
            case 8161:
            case 8162:
                // The failing id is passed on as text. For example, id 8161 dispatches
                // onLMDOverlayFailedToOpen with the map {"error": "8161"}, so a listener can tell
                // the three ids apart.
                HashMap<String, Object> error = new HashMap<>();
                error.put("error", String.valueOf(eventId));
                dispatcher.dispatchCall("onLMDOverlayFailedToOpen", error);
                break;

            default:
        }
    }

    @Override
    public Object awaitSuspended(FlowCollector collector, Continuation continuation) {
        // Wraps the collector in a SuspendLambda and hands it to the FlowSource. The
        // COROUTINE_SUSPENDED marker must be returned as is so the calling coroutine suspends; any
        // other result means collection ran to completion, and Unit is returned in its place.
        Object result = ((FlowSource) target).awaitSuspended(new SuspendLambda(0, collector), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public void recordTimingEvent(int event, long start, String label) {
        ImpressionTracker impressionTracker = (ImpressionTracker) target;
        {
            // start must come from System.currentTimeMillis(); mixing clocks gives a meaningless
            // duration. Example: start 1000 and now 1250 log a duration of 250 along with the
            // label.
            long durationMs = System.currentTimeMillis() - start;
            impressionTracker.eventLog.logEvent(event, durationMs, null, null, label);
        }
    }

    @Override
    public int getStartPaddingOffset(View view) {
        // The layout params must be LayoutParamsCompat or the cast throws. The margin is
        // subtracted from the start edge, so start 40 with leftMargin 8 gives 32.
        ViewGroup.MarginLayoutParams params = (LayoutParamsCompat) view.getLayoutParams();
        return RecyclerLayoutManager.getStart(view) - params.leftMargin;
    }

    @Override
    public void onSuccess(Object result) {
        ((SessionHolder) ((MultiRoleWrapper) target).target).source.signal();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // Only kind 27 routes the item; every other kind reports it as not handled. For kind 27,
        // target is an ActionMenuView, and its click listener must be a DelegatingHandler whose
        // value is the Toolbar.
        switch (kind) {
            case 27:
                OnMenuItemClickListener menuItemClickListener = ((ActionMenuView) target).onMenuItemClickListener;
                if (menuItemClickListener == null) {
                    return false;
                }
                Toolbar toolbar = ((Toolbar) ((DelegatingHandler) menuItemClickListener).value);
                // Menu providers are asked in order, and the first one that handles the item stops
                // the loop with true. Only when none handles it does the toolbar's
                // onMenuItemClickListener holder get the item.
                Iterator iterator = ((CopyOnWriteArrayList) toolbar.menuHostHelper.providers).iterator();
                // A CopyOnWriteArrayList iterator walks a snapshot, so providers added or removed
                // while an item is being dispatched are not seen by this loop.
                do {
                    if (!iterator.hasNext()) {
                        ToolbarMenuHolder toolbarMenuHolder = toolbar.onMenuItemClickListener;
                        if (toolbarMenuHolder != null) {
                            // The fallback passes feature id 0 to the window callback and returns
                            // its answer.
                            return ((MenuCallbackHolder) ((DelegatingAdapter) toolbarMenuHolder).target).windowCallback.onMenuItemSelected(0, menuItem);
                        }
                        return false;
                    }

                } while (!((MenuItemHolder) iterator.next()).listener.onItemSelected(menuItem));
                return true;

        }
        return false;
    }

    public void writeBencodedValue(BencodeValue value) throws InvalidBEncodingException, IOException {
        OutputStream out = (OutputStream) target;
        // A null value, or one without a type, is written as an empty byte string "0:", so the
        // output stays decodable instead of failing.
        if (value == null || value.getType() == null) {
            out.write('0');
            out.write(':');
            return;
        }
        switch (value.getType()) {
            // Elements are written recursively between l and e. For example, a list holding the
            // string "a" and the number 5 becomes "l1:ai5ee". Deeply nested input grows the call
            // stack one frame per level.
            case "List":
                Iterable<?> list = value.getList();
                out.write('l');
                Iterator<?> iter = list.iterator();
                while (iter.hasNext()) {
                    this.writeBencodedValue((BencodeValue) iter.next());
                }
                out.write('e');
                return;
            case "Raw":
                // Raw text is written byte for byte with no length prefix or markers, so it must
                // already be complete bencode.
                out.write(value.getString().getBytes(StandardCharsets.ISO_8859_1));
                return;
            case "Map":
                this.writeBencodedDictionary(value.getMap());
                return;
            case "String":
                String text = value.getString();
                // The prefix uses the character count. It equals the byte count because ISO-8859-1
                // encodes every character to exactly one byte, unmappable ones included. Example:
                // "spam" becomes "4:spam".
                out.write(Integer.toString(text.length()).getBytes(StandardCharsets.ISO_8859_1));
                out.write(':');
                out.write(text.getBytes(StandardCharsets.ISO_8859_1));
                return;
            case "Number":
                // getNumber must be non-null or toString throws. The digits are plain ASCII, so
                // UTF-8 gives the same bytes as ISO-8859-1: -3 becomes "i-3e".
                Long num = value.getNumber();
                out.write('i');
                out.write(num.toString().getBytes(StandardCharsets.UTF_8));
                out.write('e');
                return;
        }
        // Reached for any type string other than the five cases, after nothing has been written
        // for this value.
        throw new InvalidBEncodingException("something went wrong");
    }

    @Override
    public int getChildCount() {
        // Delegates to the manager's getLeftPadding, so the value handed back is that padding.
        return ((RecyclerLayoutManager) target).getLeftPadding();
    }

    @Override
    public void onFetched(CrashAnalyticsHandler handler) {
        // Replaces target with the handler, which deliverResult then reads. Events delivered
        // before this runs find no handler, when target started null, and are dropped.
        target = handler;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        switch (kind) {
            case 27:
                // For kind 27 the change is forwarded to the ActionMenuView's own presenter
                // callback, if one is set.
                MenuPresenter menuPresenter = ((ActionMenuView) target).menuBuilderCallback;
                if (menuPresenter != null) {
                    menuPresenter.onMenuModeChange(menuBuilder);
                }
                break;
            default:
                // Every kind other than 27 expects a Toolbar target whose menuView is present,
                // since its presenter is read without a null check on menuView.
                Toolbar toolbar = ((Toolbar) target);
                androidx.appcompat.widget.ActionMenuPresenter actionPresenter = toolbar.menuView.presenter;
                // Providers are refreshed only when there is no action presenter or its
                // isOverflowMenuShowing() is false. menuBuilderCallback is notified in either case.
                if (actionPresenter == null || !actionPresenter.isOverflowMenuShowing()) {
                    Iterator iterator = ((CopyOnWriteArrayList) toolbar.menuHostHelper.providers).iterator();
                    while (iterator.hasNext()) {
                        MenuItemHolder menuItemHolder = (MenuItemHolder) iterator.next();
                        menuItemHolder.listener.onMenuRefresh();
                    }
                }
                DelegatingHandler delegatingHandler = toolbar.menuBuilderCallback;
                if (delegatingHandler != null) {
                    delegatingHandler.onMenuModeChange(menuBuilder);
                }
        }
    }

    @Override
    public void deliverResult(String eventName, Bundle bundle) {
        CrashAnalyticsHandler handler = (CrashAnalyticsHandler) target;
        if (handler != null) {
            try {
                // The event becomes a prefixed JSON string. For example, name "open" with key a=1
                // gives "$A$:" followed by {"name":"open","parameters":{"a":1}}.
                String logMessage = "$A$:" + bundleToJsonString(eventName, bundle);
                AnalyticsSession session = handler.session;
                // Elapsed time is measured from the session start in wall-clock milliseconds and
                // is captured now, before the task is queued.
                long elapsed = System.currentTimeMillis() - session.startTime;
                // The breadcrumb is written on the session worker's executor, so this method
                // returns before the write happens and any failure there is not seen here.
                session.worker.executor.submit(new BreadcrumbTask(session, elapsed, logMessage, 0));
            } catch (JSONException e) {
                // Serialization failure drops this one event; no exception leaves the method.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        AppBarLayout appBarLayout = (AppBarLayout) target;
        WindowInsetsCompat newInsets;
        // Insets are kept only when the layout fits system windows; otherwise the stored value
        // becomes null, so a change in that setting also counts as a change here.
        if (appBarLayout.getFitsSystemWindows()) {
            newInsets = insets;
        } else {
            newInsets = null;
        }
        // Objects.equals treats two nulls as equal, so repeated calls with no change skip both the
        // redraw decision and the relayout request.
        if (!Objects.equals(appBarLayout.lastInsets, newInsets)) {
            appBarLayout.lastInsets = newInsets;
            // The view draws only when statusBarForeground is set and there is a positive top inset to cover.
            appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        // Returns the incoming insets unchanged, so this listener never consumes them and children
        // still receive the same values.
        return insets;
    }

    @Override
    public int getAvailableHeight() {
        RecyclerLayoutManager manager = (RecyclerLayoutManager) target;
        // Width minus right padding; for example, width 1080 with right padding 24 gives 1056.
        return manager.width - manager.getRightPadding();
    }
    @Override
    public void onPostMessage(WebView webView, InvocationHandler messageHandler, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxyHandler) {
        WebMessageBoundaryInterface messageBoundary;
        WebMessagePortImpl[] portResponses;
        int i;
        JsReplyProxyBoundaryInterface replyProxy;
        WebMessageData messageData;
        ReplyProxyPeer peer;
        InvocationHandler[] ports;
        // Each incoming port is wrapped in the same order, so portResponses[i] matches ports[i].
        // An empty port array gives an empty result array.
        messageBoundary = (WebMessageBoundaryInterface) BoundaryInterfaceReflectionUtil.wrap(WebMessageBoundaryInterface.class, messageHandler);
        ports = messageBoundary.getPorts();
        portResponses = new WebMessagePortImpl[ports.length];
        for (i = 0; i < ports.length; i++)
        {
            InvocationHandler portHandler = ports[i];
            WebMessagePortImpl portResponse = new WebMessagePortImpl();
            portResponse.port = (WebMessagePortBoundaryInterface) BoundaryInterfaceReflectionUtil.wrap(WebMessagePortBoundaryInterface.class, portHandler);
            portResponses[i] = portResponse;
        }

        // When the check passes, the payload is read by its type: 0 is text and 1 is a byte array.
        // Otherwise the older getData path is used, which yields text only.
        if (FeatureFlags.INSTANCE.isSupported())
        {
            WebMessagePayloadBoundaryInterface payload = (WebMessagePayloadBoundaryInterface) BoundaryInterfaceReflectionUtil.wrap(WebMessagePayloadBoundaryInterface.class, messageBoundary.getMessagePayload());
            switch (payload.getType())
            {
            case 0:
                String asString = payload.getAsString();
                messageData = new WebMessageData(asString);
                break;

            case 1:
                byte[] asArrayBuffer = payload.getAsArrayBuffer();
                messageData = new WebMessageData(asArrayBuffer);
                break;

            default:
                // Any other payload type leaves messageData null, and the message is then ignored
                // without error.
                messageData = null;
                break;
            }
        } else
        {
            String plainData = messageBoundary.getData();
            messageData = new WebMessageData(plainData);
        }
        if (messageData != null)
        {
            replyProxy = (JsReplyProxyBoundaryInterface) BoundaryInterfaceReflectionUtil.wrap(JsReplyProxyBoundaryInterface.class, replyProxyHandler);
            peer = (ReplyProxyPeer) replyProxy.getOrCreatePeer(new PeerCallback(2, replyProxy));
            // target must be an AdSignals whose payload is the AdSessionService that owns the
            // sessions map.
            AdSessionService adSessionService = (AdSessionService) ((AdSignals) target).payload;
            int dataType = messageData.type;
            // Only string data is accepted. An ArrayBuffer message throws IllegalStateException
            // out of this callback instead of being logged.
            if (dataType != 0)
            {
                String message = StringUtils.concat(new StringBuilder("Wrong data accessor type detected. "),
                        dataType != 0 ? dataType != 1 ? "Unknown" : "ArrayBuffer" : "String", " expected, but got ", "String");
                throw new IllegalStateException(message);
            }
            String rawJson = messageData.data;
            try
            {
                // Expected shape: {"method":"startSession","data":{"adSessionId":"s1"}}. The
                // session id is read before the method is checked, so a message without
                // data.adSessionId fails for every method and reaches the catch below.
                JSONObject jsonObject = new JSONObject(rawJson);
                String method = jsonObject.getString("method");
                String sessionId = jsonObject.getJSONObject("data").getString("adSessionId");
                if (method.equals("startSession"))
                {
                    adSessionService.startSession(sessionId);
                    return;
                }
                if (method.equals("finishSession"))
                {
                    // A finishSession with an unknown id does nothing. Any method other than the
                    // two names is ignored, as is an unknown id, since both fall out of the try
                    // without action.
                    HashMap sessions = adSessionService.sessions;
                    AdSession adSession = (AdSession) sessions.get(sessionId);
                    if (adSession != null)
                    {
                        adSession.close();
                        sessions.remove(sessionId);
                        return;
                    }
                }
            } catch (JSONException jsonException)
            {
                // Parse errors are logged and swallowed, so a malformed message never reaches
                // WebView as an exception.
                JsLogger.error("Error parsing JS message in JavaScriptSessionService.", jsonException);
                return;
            }
        }
    }

    public ChannelPair openChannelPair(HierarchicalUri uri) throws IOException {
        DelegatingAdapter adapter = (DelegatingAdapter) target;
        DocumentFile file = null;
        try {
            // A SecurityException from resolving the file is rethrown as IOException, so callers
            // handle only one checked failure type.
            file = adapter.resolveFile(uri, true, false);
        } catch (SecurityException e) {
            throw new IOException(e);
        }
        Uri fileUri = file.getUri();
        // For file URIs, two separate RandomAccessFile handles are opened on the same path: the
        // first channel is read-only and the second read-write. Each channel carries its own
        // position.
        if ("file".equals(fileUri.getScheme())) {
            File fileFromUri = new File(fileUri.getPath());
            return new ChannelPair(
                    new RandomAccessFile(fileFromUri, "r").getChannel(),
                    new RandomAccessFile(fileFromUri, "rw").getChannel()
            );
        }

        // The content branch needs the resolver to hand back file-backed streams; any other stream
        // type makes these casts throw ClassCastException. Output is opened with mode "rw", so the
        // content is not truncated.
        ContentResolver resolver = ((App) adapter.target).getContentResolver();
        FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(fileUri, "rw");
        FileInputStream fis = (FileInputStream) resolver.openInputStream(fileUri);
        return new ChannelPair(fis.getChannel(), fos.getChannel());
    }

    public HierarchicalUri resolveDocumentChild(HierarchicalUri parent, List parts, boolean lastIsDirectory) throws IOException {
        DelegatingAdapter adapter = (DelegatingAdapter) target;
        // Starts at the parent's document and walks one segment per loop. An empty parts list
        // returns the parent's own document URI, parsed anew.
        DocumentFile current = adapter.findDocumentFile(Uri.parse(parent.toString()));

        for (int i = 0; i < parts.size(); i++) {
            String name = (String) parts.get(i);
            DocumentFile child = null;


            // Each level is a linear scan over listFiles, so the cost grows with the number of
            // siblings in every directory along the path.
            for (DocumentFile file : current.listFiles()) {
                if (name.equals(file.getName())) {
                    child = file;
                    break;
                }
            }

            if (child == null) {
                // Every segment except the last is created as a directory. The last segment is
                // created as a file of type "image" unless lastIsDirectory is true, in which case it
                // is also a directory. Existing children are matched by exact name, and the first
                // match wins.
                child = i < parts.size() - 1 || lastIsDirectory ?
                    current.createDirectory(name) :
                    current.createFile("image", name);
            }

            current = child;
            // A create that returns null stops the walk. For parts [a, b, c] that failed at b, the
            // message ends with "a\b\c in part b", since the parts are joined with backslashes.
            if (current == null) {
                throw new IOException("Cannot create " + parent + " -> " +
                    Joiner.on('\\').join(parts) + " in part " + name);
            }
        }

        try {
            // The child's URI string is parsed back into a HierarchicalUri; a parse failure
            // becomes an IOException.
            return HierarchicalUri.parse(current.getUri().toString());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    public void moveDocument(HierarchicalUri source, HierarchicalUri target) {
        // The parameter named target shadows the field, so the adapter is read through
        // this.target.
        DelegatingAdapter adapter = (DelegatingAdapter) this.target;
        DocumentFile src = adapter.resolveFile(source, false, false);
        // The destination is resolved with different flags from the source, and only the source's
        // existence is checked before the move.
        DocumentFile dest = adapter.resolveFile(target, true, true);

        // A missing source does nothing. A single file is deleted only after copyFile reports
        // success. A directory goes to moveDirectory, which deletes each file it copied and then
        // the emptied source directory.
        if (src.exists()) {
            if (src.isDirectory()) {
                adapter.moveDirectory(src.getUri(), dest.getUri());
            } else {
                Uri srcUri = src.getUri();
                if (adapter.copyFile(srcUri, dest.getUri())) {
                    adapter.findDocumentFile(srcUri).delete();
                }
            }
        }
    }

    public long getFreeSpaceForVolume(HierarchicalUri uri) {
        DelegatingAdapter delegatingAdapter = (DelegatingAdapter) target;
        {
            Uri uriParsed = Uri.parse(uri.toString());
            // File URIs use StatFs on the path directly. Any failure there returns -1, which
            // callers must treat as unknown rather than as a size.
            if ("file".equals(uriParsed.getScheme())) {
                try {
                    StatFs statFs = new StatFs(uriParsed.getPath());
                    return statFs.getAvailableBytes();
                } catch (Exception e) {
                    Log.e("getFreeSpaceForVolume", "StatFs failed for file URI: " + uriParsed, e);
                    return -1L;
                }
            }

            // The call on this line sits outside every try, so a URI that is not a tree URI makes
            // it throw IllegalArgumentException to the caller instead of returning -1.
            String documentId = DocumentsContract.getTreeDocumentId(uriParsed);
            Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uriParsed, documentId);

            try {
                ContentResolver contentResolver = ((App) delegatingAdapter.target).getContentResolver();
                // try-with-resources closes the descriptor on every path. An IOException thrown by
                // that close is caught by the IOException handler below.
                try (ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(documentUri, "r")) {
                    if (pfd == null) {
                        Log.e("getFreeSpaceForVolume", "File descriptor is null for Uri: " + documentUri);
                        // A null descriptor falls back to the adapter's own free-space figure
                        // instead of failing.
                        return DelegatingAdapter.getFreeSpace();
                    }

                    StructStatVfs stat = Os.fstatvfs(pfd.getFileDescriptor());
                    // Free space is the number of blocks available to the caller times the block
                    // size; for example, 1000 blocks of 4096 bytes give 4,096,000.
                    return stat.f_bavail * stat.f_bsize;
                }
            } catch (IllegalArgumentException e) {
                // A provider that rejects openFileDescriptor also uses the fallback figure and is
                // logged only as a warning, without a report.
                Log.w("getFreeSpaceForVolume", "Provider does not support openFileDescriptor for: " + documentUri + ", using fallback");
                return DelegatingAdapter.getFreeSpace();
            } catch (FileNotFoundException e) {
                Log.e("getFreeSpaceForVolume", "File not found for Uri: " + documentUri, e);
                ErrorReporter.getDefault().log("File not found for Uri: " + documentUri);
                ErrorReporter.getDefault().recordException(e);
                return -1L;
            } catch (ErrnoException e) {
                Log.e("getFreeSpaceForVolume", "ErrnoException for Uri: " + documentUri + " Error code: " + e.errno, e);
                ErrorReporter.getDefault().log("ErrnoException for Uri: " + documentUri + " Error code: " + e.errno);
                ErrorReporter.getDefault().recordException(e);
                return -1L;
            } catch (IOException e) {
                Log.e("getFreeSpaceForVolume", "IOException while closing ParcelFileDescriptor", e);
                ErrorReporter.getDefault().log("IOException while closing ParcelFileDescriptor");
                ErrorReporter.getDefault().recordException(e);
                return -1L;
            } catch (Exception e) {
                // Anything else also yields -1. Each error path from here down both logs locally
                // and reports to ErrorReporter.
                Log.e("getFreeSpaceForVolume", "Error getting storage stats for Uri: " + documentUri, e);
                ErrorReporter.getDefault().log("Error getting storage stats for Uri: " + documentUri);
                ErrorReporter.getDefault().recordException(e);
                return -1L;
            }
        }
    }

    @Override
    public void recordDurationEvent(int event, long start) {
        ImpressionTracker scope = (ImpressionTracker) target;
        {
            long curTime = System.currentTimeMillis();
            // Same rule as recordTimingEvent: start must come from System.currentTimeMillis().
            long duration = curTime - start;
            // The duration is logged with no label, unlike recordTimingEvent.
            scope.eventLog.logDuration(event, duration);
        }
    }

    @Override
    public View getChildViewAt(int index) {
        // The index is passed straight to the manager, so its range rules apply unchanged.
        return ((RecyclerLayoutManager)target).getChildAt(index);
    }

    @Override
    public int getEndPaddingOffset(View view) {
        // The params must be LayoutParamsCompat. The margin is added past the end edge, so end 200
        // with rightMargin 8 gives 208.
        ViewGroup.MarginLayoutParams lp = (LayoutParamsCompat) view.getLayoutParams();
        return RecyclerLayoutManager.getEnd(view) + lp.rightMargin;
    }

    public void removeChildViewAt(int index) {
        RecyclerView view = (RecyclerView) target;
        View child =  view.getChildAt(index);
        // dispatchChildDetached(child) runs and the animation is cleared before removal.
        // removeViewAt still runs when the child is null.
        if (child != null) {
            view.dispatchChildDetached(child);
            child.clearAnimation();
        }
        // Removal happens even when no child exists at the index, so an out-of-range index still
        // reaches removeViewAt.
        view.removeViewAt(index);
    }

    public void writeBencodedDictionary(Map map) throws InvalidBEncodingException, IOException {
        OutputStream out = (OutputStream) target;
        // Keys are written in the map's iteration order, with no sorting here, so the byte order
        // follows the map type passed in. Example: {"a": number 1} becomes "d1:ai1ee".
        out.write('d');
        Iterator<?> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Keys must be strings or the cast throws. Each key is written with the same
            // length-prefix rule as string values.
            String key = (String) entry.getKey();
            out.write(Integer.toString(key.length()).getBytes(StandardCharsets.ISO_8859_1));
            out.write(':');
            out.write(key.getBytes(StandardCharsets.ISO_8859_1));
            // A null value is written as "0:" by writeBencodedValue, so an entry with a missing
            // value still produces a valid pair.
            this.writeBencodedValue((BencodeValue) entry.getValue());
        }
        out.write('e');
    }

    /**
     * Sets kind 8 and keeps only config as target.
     */
    public MultiRoleWrapper(SessionConfig config, SessionParams params) {
        this.kind = 8;
        this.target = config;
    }

    /**
     * Sets kind 2 and wraps another wrapper. The handler is only checked for null, so a null
     * handler throws before the object can be used.
     */
    public MultiRoleWrapper(DelegatingHandler handler, MultiRoleWrapper wrapper) {
        this.kind = 2;
        this.target = wrapper;
        Objects.requireNonNull(handler);
    }

    /**
     * Sets kind 23 and wraps the context in a kind-22 DelegatingAdapter, the adapter type the
     * storage methods cast target to.
     */
    public MultiRoleWrapper(App context) {
        this.kind = 23;
        this.target = new DelegatingAdapter(22, context);
    }

    /**
     * Sets kind 24 and keeps only the listener as target.
     */
    public MultiRoleWrapper(AbstractAdViewAdapter adViewAdapter, AdViewListener controller) {
        this.kind = 24;
        this.target = controller;
    }

    public MultiRoleWrapper(boolean initialValue) {
        this.kind = 9;
        // Sets kind 9 and holds the flag in an AtomicBoolean so it can be read and changed across
        // threads.
        this.target = new AtomicBoolean(initialValue);
    }
    public MultiRoleWrapper() {
        this.kind = 15;
        // Sets kind 15 with an empty concurrent map of initial capacity 16.
        this.target = new ConcurrentHashMap(16);
    }
    public static byte[] encodeDictionary(Map map) throws InvalidBEncodingException, IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // A kind-6 wrapper around a fresh buffer lets the instance encoders write into memory.
        // Example: a map of "x" to string "y" returns the bytes of "d1:x1:ye".
        MultiRoleWrapper writer = new MultiRoleWrapper(6, buf);
        writer.writeBencodedDictionary(map);
        return buf.toByteArray();
    }

    public static String bundleToJsonString(String name, Bundle bundle) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        // Every key in the bundle is copied, with its value placed into parameters as is. An empty
        // bundle gives "parameters":{}.
        Iterator iter = bundle.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();

            // JSONObject.put rejects NaN and infinite numbers with JSONException; deliverResult
            // catches that and drops the event.
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    public static MultiRoleWrapper wrapInstance(Object instance) {
        // A null instance is rejected here, so a kind-26 wrapper always has a non-null target at
        // creation.
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new MultiRoleWrapper(26, instance);
    }

    public static void createWorkDatabaseTables(SqlWriter sqlWriter) {

        // Every statement uses IF NOT EXISTS, so a second call leaves existing tables and indexes
        // alone. SQLite checks foreign key targets only when rows change, which lets Dependency be
        // created before WorkSpec.
        sqlWriter.execSql("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        sqlWriter.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
        sqlWriter.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");

        sqlWriter.execSql("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
        sqlWriter.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
        sqlWriter.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");

        sqlWriter.execSql("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        sqlWriter.execSql("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");

        sqlWriter.execSql("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");

        sqlWriter.execSql("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        sqlWriter.execSql("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");

        sqlWriter.execSql("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");

        sqlWriter.execSql("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");

        sqlWriter.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps exactly one row and rewrites its hash on
        // every call.
        sqlWriter.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
    }


    public static ValidationResult validateWorkDatabaseSchema(SqlWriter sqlWriter) {
        HashMap hashMap = new HashMap(2);
        // The first ColumnInfo argument follows each column's place in the table's PRIMARY KEY
        // clause (1 and 2 here, 0 for non-key columns), and the last argument matches NOT NULL in
        // the create statements.
        hashMap.put("work_spec_id", new ColumnInfo(1, 1, "work_spec_id", "TEXT", null, true));
        hashMap.put("prerequisite_id", new ColumnInfo(2, 1, "prerequisite_id", "TEXT", null, true));
        HashSet hashSet = new HashSet(2);
        hashSet.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
        hashSet.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"prerequisite_id"}), Arrays.asList(new String[]{"id"})));
        HashSet hashSet2 = new HashSet(2);
        hashSet2.add(new IndexInfo("index_Dependency_work_spec_id", false, Arrays.asList(new String[]{"work_spec_id"})));
        hashSet2.add(new IndexInfo("index_Dependency_prerequisite_id", false, Arrays.asList(new String[]{"prerequisite_id"})));

        TableInfo tableInfo = new TableInfo("Dependency", hashMap, hashSet, hashSet2);
        TableInfo found = TableInfo.read(sqlWriter, "Dependency");
        // Tables are checked in a fixed order, and the first mismatch returns at once with the
        // expected and found descriptions, so later tables go unchecked on that call.
        if (!tableInfo.equals(found)) {
            return new ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + tableInfo + "\n Found:\n" + found);
        }
        HashMap hashMap2 = new HashMap(25);
        hashMap2.put("id", new ColumnInfo(1, 1, "id", "TEXT", null, true));
        hashMap2.put("state", new ColumnInfo(0, 1, "state", "INTEGER", null, true));
        hashMap2.put("worker_class_name", new ColumnInfo(0, 1, "worker_class_name", "TEXT", null, true));
        hashMap2.put("input_merger_class_name", new ColumnInfo(0, 1, "input_merger_class_name", "TEXT", null, false));
        hashMap2.put("input", new ColumnInfo(0, 1, "input", "BLOB", null, true));
        hashMap2.put("output", new ColumnInfo(0, 1, "output", "BLOB", null, true));
        hashMap2.put("initial_delay", new ColumnInfo(0, 1, "initial_delay", "INTEGER", null, true));
        hashMap2.put("interval_duration", new ColumnInfo(0, 1, "interval_duration", "INTEGER", null, true));
        hashMap2.put("flex_duration", new ColumnInfo(0, 1, "flex_duration", "INTEGER", null, true));
        hashMap2.put("run_attempt_count", new ColumnInfo(0, 1, "run_attempt_count", "INTEGER", null, true));
        hashMap2.put("backoff_policy", new ColumnInfo(0, 1, "backoff_policy", "INTEGER", null, true));
        hashMap2.put("backoff_delay_duration", new ColumnInfo(0, 1, "backoff_delay_duration", "INTEGER", null, true));
        hashMap2.put("period_start_time", new ColumnInfo(0, 1, "period_start_time", "INTEGER", null, true));
        hashMap2.put("minimum_retention_duration", new ColumnInfo(0, 1, "minimum_retention_duration", "INTEGER", null, true));
        hashMap2.put("schedule_requested_at", new ColumnInfo(0, 1, "schedule_requested_at", "INTEGER", null, true));
        hashMap2.put("run_in_foreground", new ColumnInfo(0, 1, "run_in_foreground", "INTEGER", null, true));
        hashMap2.put("out_of_quota_policy", new ColumnInfo(0, 1, "out_of_quota_policy", "INTEGER", null, true));
        hashMap2.put("required_network_type", new ColumnInfo(0, 1, "required_network_type", "INTEGER", null, false));
        hashMap2.put("requires_charging", new ColumnInfo(0, 1, "requires_charging", "INTEGER", null, true));
        hashMap2.put("requires_device_idle", new ColumnInfo(0, 1, "requires_device_idle", "INTEGER", null, true));
        hashMap2.put("requires_battery_not_low", new ColumnInfo(0, 1, "requires_battery_not_low", "INTEGER", null, true));
        hashMap2.put("requires_storage_not_low", new ColumnInfo(0, 1, "requires_storage_not_low", "INTEGER", null, true));
        hashMap2.put("trigger_content_update_delay", new ColumnInfo(0, 1, "trigger_content_update_delay", "INTEGER", null, true));
        hashMap2.put("trigger_max_content_delay", new ColumnInfo(0, 1, "trigger_max_content_delay", "INTEGER", null, true));
        hashMap2.put("content_uri_triggers", new ColumnInfo(0, 1, "content_uri_triggers", "BLOB", null, false));

        // WorkSpec has no foreign keys, so the expected set is empty; an actual table that gained
        // one would fail the comparison.
        HashSet hashSet3 = new HashSet(0);
        HashSet hashSet4 = new HashSet(2);
        hashSet4.add(new IndexInfo("index_WorkSpec_schedule_requested_at", false, Arrays.asList(new String[]{"schedule_requested_at"})));
        hashSet4.add(new IndexInfo("index_WorkSpec_period_start_time", false, Arrays.asList(new String[]{"period_start_time"})));

        TableInfo tableInfo2 = new TableInfo("WorkSpec", hashMap2, hashSet3, hashSet4);
        TableInfo found2 = TableInfo.read(sqlWriter, "WorkSpec");
        if (!tableInfo2.equals(found2)) {
            return new ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + tableInfo2 + "\n Found:\n" + found2);
        }
        HashMap hashMap3 = new HashMap(2);
        hashMap3.put("tag", new ColumnInfo(1, 1, "tag", "TEXT", null, true));
        hashMap3.put("work_spec_id", new ColumnInfo(2, 1, "work_spec_id", "TEXT", null, true));
        HashSet hashSet5 = new HashSet(1);
        hashSet5.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
        HashSet hashSet6 = new HashSet(1);
        hashSet6.add(new IndexInfo("index_WorkTag_work_spec_id", false, Arrays.asList(new String[]{"work_spec_id"})));

        TableInfo tableInfo3 = new TableInfo("WorkTag", hashMap3, hashSet5, hashSet6);
        TableInfo found3 = TableInfo.read(sqlWriter, "WorkTag");
        if (!tableInfo3.equals(found3)) {
            return new ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + tableInfo3 + "\n Found:\n" + found3);
        }
        HashMap hashMap4 = new HashMap(2);
        hashMap4.put("work_spec_id", new ColumnInfo(1, 1, "work_spec_id", "TEXT", null, true));
        hashMap4.put("system_id", new ColumnInfo(0, 1, "system_id", "INTEGER", null, true));
        HashSet hashSet7 = new HashSet(1);
        hashSet7.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
        HashSet hashSet8 = new HashSet(0);
        TableInfo tableInfo4 = new TableInfo("SystemIdInfo", hashMap4, hashSet7, hashSet8);
        TableInfo found4 = TableInfo.read(sqlWriter, "SystemIdInfo");
        if (!tableInfo4.equals(found4)) {
            return new ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + tableInfo4 + "\n Found:\n" + found4);
        }
        HashMap hashMap5 = new HashMap(2);
        hashMap5.put("name", new ColumnInfo(1, 1, "name", "TEXT", null, true));
        hashMap5.put("work_spec_id", new ColumnInfo(2, 1, "work_spec_id", "TEXT", null, true));
        HashSet hashSet9 = new HashSet(1);
        hashSet9.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));

        HashSet hashSet10 = new HashSet(1);
        hashSet10.add(new IndexInfo("index_WorkName_work_spec_id", false, Arrays.asList(new String[]{"work_spec_id"})));
        TableInfo tableInfo5 = new TableInfo("WorkName", hashMap5, hashSet9, hashSet10);
        TableInfo found5 = TableInfo.read(sqlWriter, "WorkName");
        if (!tableInfo5.equals(found5)) {
            return new ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + tableInfo5 + "\n Found:\n" + found5);
        }

        HashMap hashMap6 = new HashMap(2);
        hashMap6.put("work_spec_id", new ColumnInfo(1, 1, "work_spec_id", "TEXT", null, true));
        hashMap6.put("progress", new ColumnInfo(0, 1, "progress", "BLOB", null, true));

        HashSet hashSet11 = new HashSet(1);
        hashSet11.add(new ForeignKeyInfo("WorkSpec", "CASCADE", "CASCADE", Arrays.asList(new String[]{"work_spec_id"}), Arrays.asList(new String[]{"id"})));
        HashSet hashSet12 = new HashSet(0);
        TableInfo tableInfo6 = new TableInfo("WorkProgress", hashMap6, hashSet11, hashSet12);
        TableInfo found6 = TableInfo.read(sqlWriter, "WorkProgress");
        if (!tableInfo6.equals(found6)) {
            return new ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + tableInfo6 + "\n Found:\n" + found6);
        }

        HashMap hashMap7 = new HashMap(2);
        hashMap7.put("key", new ColumnInfo(1, 1, "key", "TEXT", null, true));
        hashMap7.put("long_value", new ColumnInfo(0, 1, "long_value", "INTEGER", null, false));
        HashSet hashSet13 = new HashSet(0);
        HashSet hashSet14 = new HashSet(0);
        TableInfo tableInfo7 = new TableInfo("Preference", hashMap7, hashSet13, hashSet14);
        TableInfo found7 = TableInfo.read(sqlWriter, "Preference");
        if (!tableInfo7.equals(found7)) {
            return new ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + tableInfo7 + "\n Found:\n" + found7);
        }
        // Reached only when all seven tables match. room_master_table is not among the checked
        // tables.
        return new ValidationResult(true, null);
    }

}
