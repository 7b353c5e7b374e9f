/*
 * Runs the app inside Robolectric and dumps what each screen shows. start can first open the add
 * screen with a VIEW intent. It then prepares the service with bindable before building Main,
 * waits for the service's client, and passes each activity to show. run is the clock: it idles the
 * main looper and, through host, delivers any service starts the app queued. Both steps must keep
 * repeating while anything is awaited.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.activities.AddTorrentDialog;
import com.dalmeria.piratecat.service.TorrentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start: Robolectric as the host. The application (App) is created from the manifest before
 * this runs; then, given -Duri, the VIEW intent a user's tap on a .torrent file or magnet link makes
 * goes to AddTorrentDialog; then Main comes up as the launcher starts it. The host's own part is
 * only to create the service Main starts and binds, and to run the main looper. Each screen's texts
 * are printed and its picture saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * The application built from the manifest; every intent and shadow call below goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by bindable. While it is null, host delivers nothing, so starts queued by the add
     * screen wait until Main's turn.
     */
    private ServiceController<TorrentService> service;

    @Test
    public void start() throws Exception {
        String uri = System.getProperty("uri");
        if (uri != null && !uri.isEmpty()) {
            // A value with a colon that is not an existing file, such as a magnet link, is parsed
            // as it stands; anything else, e.g. downloads/a.torrent, becomes an absolute file URI.
            Intent view = new Intent(Intent.ACTION_VIEW, uri.contains(":") && !new File(uri).exists()
                    ? Uri.parse(uri) : Uri.fromFile(new File(uri).getAbsoluteFile()));
            view.setClass(app, AddTorrentDialog.class);
            // setup runs the create, start and resume steps; run then gives the dialog three
            // seconds to load the torrent before the capture.
            ActivityController<AddTorrentDialog> add = Robolectric.buildActivity(AddTorrentDialog.class, view).setup();
            run(3);
            show(add.get(), "add");
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, Main.class);
        bindable();
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, launcher).setup();
        // The service's init thread builds the client; Main's updater refreshes the list each second.
        long end = System.currentTimeMillis() + 30000;
        // Stops after 30 seconds of real time and captures whatever shows, even if the client is
        // still null.
        while (service.get().client == null && System.currentTimeMillis() < end) {
            run(1);
        }
        // Three more seconds allow several list refreshes with the client in place.
        run(3);
        show(main.get(), "main");
    }

    /**
     * Robolectric hands a bind the binder registered when bindService is called, so the service
     * is created and its binder registered before Main's onStart binds it.
     */
    private void bindable() {
        Intent intent = new Intent(app, TorrentService.class);
        service = Robolectric.buildService(TorrentService.class, intent);
        service.get().onCreate();
        IBinder binder = service.get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, TorrentService.class), binder);
    }

    /** What Android does with the service starts the app asked for: delivers each command. */
    private void host() {
        Intent intent;
        while (service != null && (intent = shadowOf(app).getNextStartedService()) != null) {
            // Each queued intent goes to onStartCommand with flags 0 and start id 1.
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Runs the main looper for about the given seconds, as the device's UI thread would. */
    private void run(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 100 ms and runs whatever came due. The real sleep
            // lets background threads such as the service's make progress, so three seconds is
            // about 30 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            host();
            Thread.sleep(100);
        }
    }

    private void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(decor);
        // Before layout the decor can measure 0, and a 480 by 800 picture is used then.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // With the native graphics mode the bitmap gets real pixels.
        decor.draw(new Canvas(bitmap));
        File file = new File("target", "launch-" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getAbsolutePath());
    }

    /** The texts the screen shows, in view order. */
    private static void print(View view) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app package's own resources, are named, which skips
        // framework containers and views without ids.
        if (view instanceof ViewGroup && view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            System.out.println("  [" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("   " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
