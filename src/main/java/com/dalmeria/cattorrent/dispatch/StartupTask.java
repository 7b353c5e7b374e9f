/*
 * Runs one of three jobs chosen by mode. Mode 0 refreshes every Refreshable in main.listeners,
 * mode 1 starts ads initialization through the MobileAdsManager singleton, and any other value
 * loads a default request into main.adView. Initialization checks manager state under initLock,
 * then does service setup and picks the initialization thread under settingLock.
 */
package com.dalmeria.cattorrent.dispatch;

import android.os.RemoteException;
import android.util.Log;

import com.dalmeria.cattorrent.k4.AdLoader;
import com.dalmeria.cattorrent.k4.AdsConfig;
import com.dalmeria.cattorrent.k4.InitCallback;
import com.dalmeria.cattorrent.k4.InitTask;
import com.dalmeria.cattorrent.k4.MobileAdsManager;
import com.dalmeria.cattorrent.adsutil.AdsExecutors;
import com.dalmeria.cattorrent.adsutil.Logger;
import com.dalmeria.cattorrent.ads.AdRequest;
import com.dalmeria.cattorrent.ads.AdsRegistry;
import com.dalmeria.cattorrent.ads.ToggleFlags;
import com.dalmeria.cattorrent.adrequest.AdFormat;
import com.dalmeria.cattorrent.adrequest.AdRequestBuilder;
import com.dalmeria.cattorrent.adrequest.AdRequestConfig;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.torrentlist.Refreshable;
import com.dalmeria.piratecat.Main;

final public class StartupTask implements Runnable
{
	/**
	 * Read only in run: 0 refreshes, 1 initializes ads, anything else loads the banner.
	 */
	public final int mode;
	public final Main main;

	public StartupTask(Main main, int mode)
	{
		this.mode = mode;
		this.main = main;
	}

	private void initializeAds()
	{
		Main main = this.main;

		// Either queued in pendingListeners or, if initialization already finished, run at once
		// through initAds.
		AdsInitializer listener = new AdsInitializer(main);

		MobileAdsManager manager = MobileAdsManager.getInstance();

		// Checking and setting initializing under one lock lets only the first caller continue to
		// the setup below; later callers just enqueue.
		synchronized (manager.initLock)
		{
			if (manager.initializing) {
				manager.pendingListeners.add(listener);
				return;
			}

			if (manager.initialized)
			{
				manager.getInitializationStatus();
				listener.initAds();
				return;
			}

			manager.initializing = true;
			manager.pendingListeners.add(listener);
		}

		synchronized (manager.settingLock)
		{
			try
			{
				manager.ensureService(main);
				// ensureService can leave service null; callback registration is then skipped, but
				// the remaining setup still runs.
				if (manager.service != null)
				{
					manager.service.registerInitCallback(new InitCallback(0, manager));
					manager.service.setAdRequest(new AdRequest());
				}
				// fails fast when the request configuration is missing
				manager.requestConfig.getClass();
			}
			catch (RemoteException e)
			{
				Logger.error("MobileAdsSettingManager initialization failed", e);
			}

			AdsRegistry.initialize(main);

			// Both executor branches also need the stored backgroundInitKey flag; for example
			// bgThreadInit false, looperInit true and stored flag true posts InitTask(manager, 0)
			// to mainExecutor.
			if ((boolean) ToggleFlags.bgThreadInit.value()
					&& (boolean) AdsConfig.instance.flagStore.get(AdsRegistry.backgroundInitKey))
			{
				Logger.info("Initializing on bg thread");
				AdsExecutors.backgroundExecutor.execute(new InitTask(
						manager,
						1
				));
			}
			else if ((boolean) ToggleFlags.looperInit.value()
					&& (boolean) AdsConfig.instance.flagStore.get(AdsRegistry.backgroundInitKey))
			{
				AdsExecutors.mainExecutor.execute(new InitTask(
						manager,
						0
				));
			}
			else
			{
				Logger.info("Initializing on calling thread");
				manager.initializeNow();
			}
			// Loaders are created after initialization has been dispatched or run, whichever
			// branch was taken.
			manager.interstitialLoader = new AdLoader(main, AdFormat.INTERSTITIAL);
			manager.rewardedLoader = new AdLoader(main, AdFormat.REWARDED);
			manager.appOpenLoader = new AdLoader(main, AdFormat.APP_OPEN_AD);
		}
	}

	@Override
	public void run()
	{
		Main main = this.main;

		switch (mode) {
		case 0:
			// refresh all registered listeners
			try {
				// No refresh happens while the torrent service is absent.
				if (main.torrentService != null) {
					synchronized(main.listeners) {
						for (Refreshable item : (Iterable<Refreshable>) main.listeners) {
							item.refresh();
						}
					}
				}
			} catch (Throwable e) {
				ErrorReporter.getInstance().report(e);
				Log.e("INTENT", "exception in Updater", e);
			}
			break;
		case 1:
			initializeAds();
			break;

		default:
			AdRequestBuilder builder = new AdRequestBuilder(0);
			AdRequestConfig request = new AdRequestConfig(builder);
			main.adView.loadAd(request);
			break;
		}
	}
}
