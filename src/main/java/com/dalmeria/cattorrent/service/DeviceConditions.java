/*
 * Three listeners lead to refresh: a connectivity receiver, a power and battery receiver, and a
 * VPN network callback. refresh recomputes the unmet conditions through getConstraints and
 * compares them with the client's flags under the client lock. Torrent states change only when
 * that set differs, and the service's wake locks are updated afterwards. Until the service has a
 * client, refresh does nothing, so the starting conditions must be handed to the client
 * separately.
 */
package com.dalmeria.cattorrent.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.BatteryManager;

import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.engine.TorrentClient;
import com.dalmeria.cattorrent.model.DownloadConstraint;
import com.dalmeria.cattorrent.model.TorrentState;
import com.dalmeria.cattorrent.preference.AppPrefs;
import com.dalmeria.piratecat.service.TorrentService;

import java.util.EnumSet;

/**
 * Watches the device conditions the user can ask for (Wi-Fi, charger, battery, VPN) and turns the
 * unmet ones into the client's constraints: while any is unmet, torrents are suspended, and once
 * none is left the suspended ones are started again.
 */
public final class DeviceConditions {
    /**
     * At or below this battery percentage the battery counts as low, as Android's own warning.
     */
    public static final int LOW_BATTERY_PERCENT = 15;

    public final TorrentService service;
    public final Context context;
    /**
     * The broadcast's content is ignored; refresh re-reads every condition from scratch.
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };
    public final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };
    /**
     * Registered with a VPN-only request, so only VPN networks appearing or going away reach it.
     */
    public final ConnectivityManager.NetworkCallback vpnCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            refresh();
        }

        @Override
        public void onLost(Network network) {
            // The notice goes out while downloads are still active, before refresh suspends them.
            if (AppPrefs.getDefaultSharedPreferences(context).getBoolean("vpn_only", false)) {
                service.showVpnDisconnectedNotification();
            }
            refresh();
        }
    };
    /**
     * Each flag is set right after its registration, so a caller can tell which listeners need
     * removing.
     */
    public boolean connectivityReceiverRegistered;
    public boolean powerReceiverRegistered;
    public boolean vpnCallbackRegistered;

    public DeviceConditions(TorrentService service) {
        this.service = service;
        this.context = service;
    }

    public final void register() {
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        connectivityReceiverRegistered = true;
        IntentFilter powerFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        powerFilter.addAction(Intent.ACTION_BATTERY_LOW);
        powerFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        context.registerReceiver(powerReceiver, powerFilter);
        powerReceiverRegistered = true;
        // Asks for networks with the VPN transport and drops NOT_VPN, a capability a default
        // request includes, so that VPN networks can match.
        NetworkRequest vpnRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build();
        connectivityManager().registerNetworkCallback(vpnRequest, vpnCallback);
        vpnCallbackRegistered = true;
    }

    /**
     * The conditions switched on in the settings that the device does not meet now.
     */
    public final EnumSet<DownloadConstraint> getConstraints() {
        SharedPreferences preferences = AppPrefs.getDefaultSharedPreferences(context);
        EnumSet<DownloadConstraint> constraints = EnumSet.noneOf(DownloadConstraint.class);
        if (preferences.getBoolean("wifi_only", false) && !isWifiConnected()) {
            constraints.add(DownloadConstraint.NO_WIFI);
        }
        // With no battery state known, the charger and battery conditions count as met.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The battery intent comes from registering a null receiver for the sticky
        // ACTION_BATTERY_CHANGED, which returns the last broadcast without subscribing.
        // EXTRA_PLUGGED 0 means running on battery; any charger type counts as plugged.
        if (preferences.getBoolean("plugged_only", false) && battery != null
                && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == 0) {
            constraints.add(DownloadConstraint.NO_CHARGER);
        }
        if (preferences.getBoolean("battery_ok_only", false) && battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The level is scaled to a percentage. Level 14 of scale 100 gives 14, which is low.
            // Level 31 of scale 200 gives 15 after integer division, which is equal to the
            // threshold and still low. Missing extras (-1) or a zero scale skip the check, so the
            // battery counts as not low.
            if (level >= 0 && scale > 0 && level * 100 / scale <= LOW_BATTERY_PERCENT) {
                constraints.add(DownloadConstraint.BATTERY_LOW);
            }
        }
        if (preferences.getBoolean("vpn_only", false) && !isVpnConnected()) {
            constraints.add(DownloadConstraint.NO_VPN);
        }
        return constraints;
    }

    /**
     * Reads the conditions again and, when they changed, hands them to the client and suspends or
     * restarts its torrents.
     */
    public final void refresh() {
        // Changes are ignored until the client exists; the init code in ServiceRunnable passes the
        // starting constraints to client.start itself.
        TorrentClient client = service.client;
        if (client == null) {
            return;
        }
        EnumSet<DownloadConstraint> constraints = getConstraints();
        // Holding the client lock makes the compare, the flags write and the state changes one
        // step against other code synchronized on the client.
        synchronized (client) {
            if (constraints.equals(client.flags)) {
                return;
            }
            client.flags = constraints;
            for (Object o : client.getTorrents()) {
                TorrentManager manager = (TorrentManager) o;
                TorrentState status = manager.stats.getStatus();
                // With nothing unmet, only SUSPENDED torrents go back through client.startTorrent,
                // so the client's own queueing applies to them.
                if (constraints.isEmpty()) {
                    if (status == TorrentState.SUSPENDED) {
                        client.startTorrent(manager);
                    }
                } else if (TorrentState.activeStates.contains(status) || status == TorrentState.QUEUED) {
                    manager.setState(TorrentState.SUSPENDED);
                }
            }
        }
        // Reached only when the constraints changed, after the lock is released.
        service.updateWakeLocks();
    }

    public final boolean isWifiConnected() {
        // Only the active network is checked, so Wi-Fi counts only while it carries the default
        // traffic.
        NetworkInfo info = connectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public final boolean isVpnConnected() {
        ConnectivityManager connectivityManager = connectivityManager();
        // Any network with the VPN transport counts, whether or not it is the active one.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }

    public final ConnectivityManager connectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
