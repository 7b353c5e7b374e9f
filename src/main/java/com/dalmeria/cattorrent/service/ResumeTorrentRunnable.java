/*
 * Looks the torrent up by info hash on the service's client when run. Nothing happens if the
 * client is not built yet or no torrent has that hash. Otherwise it starts the torrent and then
 * updates the service's wake locks.
 */
package com.dalmeria.cattorrent.service;

import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.engine.TorrentClient;
import com.dalmeria.piratecat.service.TorrentService;

/**
 * Starts a torrent again. A forced start skips the queue and the device conditions; otherwise the
 * client queues or suspends it as it would any torrent.
 */
public final class ResumeTorrentRunnable implements Runnable {
    public final TorrentService service;
    public final String infoHash;
    public final boolean forceStart;

    public ResumeTorrentRunnable(TorrentService service, String infoHash, boolean forceStart) {
        this.service = service;
        this.infoHash = infoHash;
        this.forceStart = forceStart;
    }

    @Override
    public void run() {
        TorrentClient client = service.client;
        TorrentManager manager = client != null ? client.getTorrent(infoHash) : null;
        if (manager != null) {
            if (forceStart) {
                // manager.start() bypasses client.startTorrent, which is where the queue and
                // condition checks run.
                manager.start();
            } else {
                client.startTorrent(manager);
            }
            service.updateWakeLocks();
        }
    }
}
