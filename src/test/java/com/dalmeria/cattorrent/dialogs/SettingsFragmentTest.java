/*
 * Robolectric tests that drive the settings screen the way a user reaches it and check that each
 * choice lands both in the default SharedPreferences and in the running TorrentService. Setup
 * order matters: the service is started and its binder registered before Main starts, Main's own
 * service start is then delivered, and only then is Settings opened from the drawer. Each test
 * clicks a preference row by key and answers the dialog or picker it opens. It then asserts on the
 * stored value and on live state such as the client's constraint flags, traffic limits,
 * active-download cap or the activity's night mode.
 */
package com.dalmeria.cattorrent.dialogs;

import static com.dalmeria.piratecat.AppTestSupport.findText;
import static com.dalmeria.piratecat.AppTestSupport.findView;
import static com.dalmeria.piratecat.AppTestSupport.idle;
import static com.dalmeria.piratecat.AppTestSupport.registerServiceBinder;
import static com.dalmeria.piratecat.AppTestSupport.startMain;
import static com.dalmeria.piratecat.AppTestSupport.startService;
import static com.dalmeria.piratecat.AppTestSupport.stopMainAndService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.preference.Preference;

import com.dalmeria.cattorrent.appcompat.ThemeManager;
import com.dalmeria.cattorrent.model.DownloadConstraint;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen as the user reaches it: Main started with its service bound, Settings picked
 * in the drawer, rows clicked in the preference list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private Application app;
    private ServiceController<TorrentService> serviceController;
    private TorrentService service;
    private ActivityController<Main> controller;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        preferences = AppPrefs.getDefaultSharedPreferences(app);
        serviceController = startService(new Intent(app, TorrentService.class));
        service = serviceController.get();
        // The binder is registered before startMain so that Main, which binds while it starts, is
        // handed this service instance; the tests then read service.client directly.
        registerServiceBinder(service.onBind(new Intent(app, TorrentService.class)));
        controller = startMain(service);
        // Main's own start of the service reaches it, as Android delivers it.
        deliverStartedService();
        openSettings();
    }

    @After
    public void tearDown() {
        // Night mode is process-wide state set through a static call, so it is reset after every
        // test; otherwise the black style picked in one test would leak into the next.
        ThemeManager.setDefaultNightMode(-1);
        stopMainAndService(controller, service);
    }

    /**
     * Drains every start intent queued on the shadow application, one onStartCommand each with
     * flags 0 and startId 1, until the queue returns null; idle then runs whatever the service
     * posted to the main looper.
     */
    private void deliverStartedService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            serviceController.withIntent(intent).startCommand(0, 1);
        }
        idle();
    }

    /**
     * Assumes the first NavigationView in Main's window is the drawer and that one of its items
     * shows the text "Settings".
     */
    private void openSettings() {
        Main main = controller.get();
        NavigationView drawer = findView(main.getWindow().getDecorView(), NavigationView.class);
        findText(drawer, "Settings").performClick();
        idle();
    }

    private ListView list() {
        // After openSettings the only ListView in the window is the preference list, so the first
        // one found is taken.
        return findView(controller.get().getWindow().getDecorView(), ListView.class);
    }

    // Clicks the row of the preference with the key, as a tap on it does.
    private void clickRow(String key) {
        ListView list = list();
        // Scans adapter items rather than visible children, so a row that is not laid out can
        // still be found; every item is cast to Preference and matched on its key field.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).key)) {
                // getView builds a row view for position i, so the click does not depend on the
                // row being on screen; position and id are both passed as i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        // A missing key fails loudly, so a renamed preference key breaks the test instead of
        // making the click a silent no-op.
        throw new AssertionError("no row for " + key);
    }

    // Picks the number in the NumberPickerDialog the last click opened and confirms it.
    private NumberPicker pickNumber(int value) {
        // The dialog opened by the preceding clickRow is the latest one, so the picker is looked
        // up inside it; the picker is returned so callers can check its bounds.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = findView(dialog.getWindow().getDecorView(), NumberPicker.class);
        picker.setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming can queue a start of the service; delivering it makes the service apply the
        // new value before the caller asserts.
        deliverStartedService();
        return picker;
    }

    @Test
    public void wifiOnlyIsStoredAndSuspendsTheClientOffWifi() {
        // Robolectric's active network is mobile data.
        assertFalse(service.client.flags.contains(DownloadConstraint.NO_WIFI));
        // The first click turns the switch on and the second turns it off, so the flag is checked
        // in both directions.
        clickRow("wifi_only");
        assertTrue(preferences.getBoolean("wifi_only", false));
        assertTrue(service.client.flags.contains(DownloadConstraint.NO_WIFI));
        clickRow("wifi_only");
        assertFalse(preferences.getBoolean("wifi_only", true));
        // The flag clears again when the pref goes off, so the client reacts to every change, not
        // only to setting it.
        assertFalse(service.client.flags.contains(DownloadConstraint.NO_WIFI));
    }

    @Test
    public void pickedDownloadLimitIsStoredAndReachesTheShaper() {
        clickRow("download_limit");
        pickNumber(512);
        assertEquals(512, preferences.getInt("download_limit", 0));
        // The stored 512 becomes 512 * 1024 = 524288 as the read limit, while the write limit
        // stays 0 because only the download limit was picked.
        assertEquals(512 * 1024L, service.client.trafficShapingHandler.getReadLimit());
        assertEquals(0L, service.client.trafficShapingHandler.getWriteLimit());
    }

    @Test
    public void pickedDownloadsMaxUsesTheXmlBoundsAndReachesTheClient() {
        clickRow("downloads_max");
        NumberPicker picker = pickNumber(7);
        // The bounds come from app:minValue / app:maxValue, not the defaults 0 and 5.
        assertEquals(1, picker.getMinValue());
        assertEquals(10, picker.getMaxValue());
        assertEquals(7, preferences.getInt("downloads_max", 0));
        // The same 7 reaches the client's maxActive, not only the stored pref.
        assertEquals(7, service.client.maxActive);
    }

    @Test
    public void blackAppStyleTurnsNightModeOn() {
        clickRow("app_style");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item index 2 is the third entry of the style list, the one stored as "black".
        shadowOf(dialog).clickOnItem(2);
        idle();
        assertEquals("black", preferences.getString("app_style", null));
        Activity main = controller.get();
        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so other uiMode bits
        // cannot affect the comparison.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void pickedFolderIsStoredWithAPersistedGrant() {
        clickRow("default_download_path");
        // Clicking the path row launches a document-tree picker for a result, which the test
        // answers itself.
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload");
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(folder));
        idle();
        assertEquals(folder.toString(), preferences.getString("default_download_path", null));
        // The folder is also the first entry of the persisted URI permissions, so the fragment
        // took a persistable grant and did not only store the string.
        assertEquals(folder, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void cancelledFolderPickKeepsThePath() {
        // commit writes synchronously, so the old path is in place before the row is clicked.
        preferences.edit().putString("default_download_path", "content://old").commit();
        clickRow("default_download_path");
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // A cancelled result carrying null data must leave the stored path untouched.
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("content://old", preferences.getString("default_download_path", null));
    }
}
