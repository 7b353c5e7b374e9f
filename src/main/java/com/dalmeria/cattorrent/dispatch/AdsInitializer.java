/*
 * Replaces the shared ads manager's test-device configuration with one built from a single
 * test-device id, then hands control to a StartupTask on the activity's UI thread.
 */
package com.dalmeria.cattorrent.dispatch;

import android.util.Log;

import com.dalmeria.cattorrent.adsapi.TestDeviceConfig;
import com.dalmeria.cattorrent.k4.MobileAdsManager;
import com.dalmeria.piratecat.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdsInitializer {

    public AdsInitializer(Main main) {
        this.activity = main;
    }

    public final Main activity;

    public final void initAds() {

        Main main = this.activity;
        Log.d("ADMOB", "Initialization complete");

        List testDeviceIds = Collections.singletonList("YOUR_TEST_DEVICE_ID");
        // The id list is copied into a new ArrayList, so the config holds its own mutable list
        // rather than the fixed-size singleton.
        ArrayList arrayList = new ArrayList();
        arrayList.clear();
        if (testDeviceIds != null) {
            arrayList.addAll(testDeviceIds);
        }
        TestDeviceConfig newConfig = new TestDeviceConfig(arrayList);
        MobileAdsManager mobileAdsManager = MobileAdsManager.getInstance();
        mobileAdsManager.getClass();
        // The swap is done while holding the manager's lock, which orders it with other code that
        // locks the same object.
        synchronized (mobileAdsManager.lock) {
            TestDeviceConfig previousConfig = mobileAdsManager.testDeviceConfig;
            mobileAdsManager.testDeviceConfig = newConfig;
            if (mobileAdsManager.initStatus != null) {
                previousConfig.getClass();
            }
        }
        main.runOnUiThread(new StartupTask(main, 2));
    }
}
