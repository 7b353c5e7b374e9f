// Stand-in for the ads SDK MobileAds settings manager: no ads service; initialization completes at once and tells the listeners.
package com.dalmeria.cattorrent.k4;

import android.content.Context;
import android.os.RemoteException;

import com.dalmeria.cattorrent.ads.AdRequest;
import com.dalmeria.cattorrent.adsapi.TestDeviceConfig;
import com.dalmeria.cattorrent.dispatch.AdsInitializer;

import java.util.ArrayList;
import java.util.List;

public final class MobileAdsManager {
    private static final MobileAdsManager INSTANCE = new MobileAdsManager();

    public final Object initLock = new Object();
    public final Object settingLock = new Object();
    public final Object lock = new Object();
    public final List<AdsInitializer> pendingListeners = new ArrayList<>();
    public final Object requestConfig = new Object();
    public boolean initializing;
    public boolean initialized;
    public Object initStatus;
    public AdsService service;
    public TestDeviceConfig testDeviceConfig;
    public AdLoader interstitialLoader;
    public AdLoader rewardedLoader;
    public AdLoader appOpenLoader;

    public static MobileAdsManager getInstance() {
        return INSTANCE;
    }

    public Object getInitializationStatus() {
        return initStatus;
    }

    /** There is no ads service to bind, so service stays null. */
    public void ensureService(Context context) throws RemoteException {
    }

    public void initializeNow() {
        List<AdsInitializer> listeners;
        synchronized (initLock) {
            initializing = false;
            initialized = true;
            listeners = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
        }
        for (AdsInitializer listener : listeners) {
            listener.initAds();
        }
    }

    /** Stand-in for the ads SDK settings service interface. */
    public interface AdsService {
        void registerInitCallback(InitCallback callback) throws RemoteException;

        void setAdRequest(AdRequest request) throws RemoteException;
    }
}
