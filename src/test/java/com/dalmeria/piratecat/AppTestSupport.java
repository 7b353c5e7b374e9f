/*
 * Under Robolectric, work posted to the main thread runs only when the test idles the main looper,
 * so every start helper waits through await. A service start, an activity bind or a view update is
 * seen only after the looper has run the posted work. startMain waits for a binding that only
 * happens once registerServiceBinder has handed over the service's binder, so that call comes
 * first. stopMainAndService tolerates either side already being gone.
 */
package com.dalmeria.piratecat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeria.piratecat.service.TorrentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the screen and service tests share: views found in a view tree, the main looper run until
 * a condition holds, and TorrentService started with Main bound to it, as Android does it.
 */
public final class AppTestSupport {
    /**
     * Prefix for the action and extra names of the service's add command.
     */
    public static final String SERVICE = "com.exampledev.piratecat.service.";

    private AppTestSupport() {
    }

    public static void idle() {
        // Runs every task already posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds; fails after 20 seconds. */
    public static void await(BooleanSupplier condition, String what) throws InterruptedException {
        await(condition, what, 20000);
    }

    public static void await(BooleanSupplier condition, String what, long timeoutMillis) throws InterruptedException {
        // Checks the condition first, so a condition that is already true returns at once.
        // Otherwise the looper runs and the loop sleeps 20 ms between checks. On timeout, fail
        // throws, which ends the loop.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle();
            Thread.sleep(20);
        }
    }

    // The first view in the tree, depth first, that matches.
    public static View find(View view, Predicate<View> match) {
        // Pre-order search: a matching parent wins over its children, and children are searched in
        // index order; returns null when nothing matches.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends View> T findView(View view, Class<T> type) {
        // Class.cast passes null through, so a missing view yields null and no exception.
        return type.cast(find(view, type::isInstance));
    }

    public static View findText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    public static View findByDescription(View view, String description) {
        // A view with no content description compares as the string "null"; TextViews also match
        // on their text.
        return find(view, v -> description.contentEquals(String.valueOf(v.getContentDescription()))
                || (v instanceof TextView && description.contentEquals(((TextView) v).getText())));
    }

    public static String text(View root, int id) {
        // Assumes id names a TextView inside root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Starts the service with intent as its first command and waits until its client is built and
     * handed over on the main thread.
     */
    public static ServiceController<TorrentService> startService(Intent intent) throws InterruptedException {
        // startCommand(0, 1) delivers intent with no flags and start id 1 after onCreate.
        ServiceController<TorrentService> controller = Robolectric.buildService(TorrentService.class, intent)
                .create().startCommand(0, 1);
        TorrentService service = controller.get();
        // Waits for both a client and the end of initialization.
        await(() -> service.client != null && !service.initializing, "client started");
        return controller;
    }

    /** Has each bindService to the service get binder, as Android hands over the running service's. */
    public static void registerServiceBinder(IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TorrentService.class), binder);
    }

    /** Launches Main the way the launcher does and waits until it is bound to service. */
    public static ActivityController<Main> startMain(TorrentService service) throws InterruptedException {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // Compares by identity with the running service instance.
        await(() -> controller.get().torrentService == service, "service bound");
        return controller;
    }

    /** Closes Main unless it is gone already, then stops the service's client if it runs. */
    public static void stopMainAndService(ActivityController<Main> main, TorrentService service) {
        if (main != null && !main.get().isDestroyed()) {
            // Lifecycle steps run in Android's order; they are skipped when the test has already
            // destroyed Main.
            main.pause().stop().destroy();
        }
        if (service != null && service.client != null) {
            // Shuts down only when a client was built, so a service whose start failed can still
            // be passed here.
            service.shutdownService();
        }
    }

    /**
     * The add command the add screen sends the service for torrentFile, written first where the
     * service reads it, with its data going to downloadFolder.
     */
    public static Intent addTorrentIntent(byte[] torrentFile, File downloadFolder, boolean... files) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Uses a fixed file name in the files folder, so each call overwrites the torrent written
        // by the previous one.
        Files.write(new File(app.getFilesDir(), "toOpen.torrent").toPath(), torrentFile);
        Intent intent = new Intent(app, TorrentService.class).setAction(SERVICE + "addTorrent");
        intent.putExtra(SERVICE + "torrentDownloadPath", downloadFolder.toURI().toString());
        // One flag per file, in file order, selects what to download; sequential download stays
        // off.
        intent.putExtra(SERVICE + "torrentDownloadFiles", files);
        intent.putExtra(SERVICE + "torrentSequentialDownload", false);
        return intent;
    }
}
