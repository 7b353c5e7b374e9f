/*
 * Keeps two sliding windows of per-second byte counts and turns each one into an average speed
 * stored in TorrentInfo. Sizes of verified pieces arrive through the event bus into
 * pendingDownloaded. Each sample call moves that total into the download window, and moves the
 * change in the shaper's cumulative written bytes into the upload window. It then republishes both
 * speeds and bumps info.version so readers see the change. sample has to run about once a second
 * for the averages to be bytes per second.
 */
package com.dalmeria.cattorrent.monitor;

import com.dalmeria.cattorrent.event.NewPieceEvent;
import com.dalmeria.cattorrent.eventbus.EventBus;
import com.dalmeria.cattorrent.eventbus.Subscribe;
import com.dalmeria.cattorrent.stats.TorrentInfo;

import io.netty.channel.EventLoopGroup;
import io.netty.handler.traffic.GlobalTrafficShapingHandler;
import io.netty.util.concurrent.ScheduledFuture;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Speed of one torrent from one-second samples over the last SAMPLES seconds: download from the
 * bytes of the torrent's verified pieces, upload from the shared traffic shaper.
 */
public final class SpeedMonitor {
    public static final int SAMPLES = 10;

    public final EventLoopGroup group;
    public final GlobalTrafficShapingHandler trafficShaper;
    public final TorrentInfo info;
    public volatile ScheduledFuture<?> updateTask;
    public final LinkedList<Long> downloadSamples = new LinkedList<>();
    public final LinkedList<Long> uploadSamples = new LinkedList<>();
    /**
     * Atomic because events may add to it while sample swaps it to zero; bytes added after the
     * swap count toward the next second.
     */
    public final AtomicLong pendingDownloaded = new AtomicLong();
    /**
     * Stays -1 until the first sample, which records 0 upload because there is no earlier total to
     * subtract.
     */
    public long lastWritten = -1L;

    public SpeedMonitor(EventLoopGroup group, GlobalTrafficShapingHandler trafficShaper, EventBus eventBus, TorrentInfo info) {
        this.group = group;
        this.trafficShaper = trafficShaper;
        this.info = info;
        // Registering here subscribes pieceDownloaded to the NewPieceEvent posts on this bus.
        eventBus.register(this);
    }

    @Subscribe
    public void pieceDownloaded(NewPieceEvent event) {
        pendingDownloaded.addAndGet(event.size);
    }

    /**
     * Takes this second's samples and publishes the new speeds.
     */
    public synchronized void sample() {
        addSample(downloadSamples, pendingDownloaded.getAndSet(0L));
        long written = trafficShaper.trafficCounter().cumulativeWrittenBytes();
        // Example: totals of 5000 and then 8000 in consecutive samples give an upload sample of
        // 3000.
        addSample(uploadSamples, lastWritten < 0L ? 0L : written - lastWritten);
        lastWritten = written;
        updateDownloadSpeed();
        updateUploadSpeed();
    }

    public synchronized void updateDownloadSpeed() {
        info.downloadSpeed = average(downloadSamples);
        info.version.incrementAndGet();
    }

    public synchronized void updateUploadSpeed() {
        info.uploadSpeed = average(uploadSamples);
        info.version.incrementAndGet();
    }

    private static void addSample(LinkedList<Long> samples, long value) {
        samples.addLast(value);
        // Keeps at most SAMPLES values, so the eleventh sample drops the oldest one.
        if (samples.size() > SAMPLES) {
            samples.removeFirst();
        }
    }

    private static long average(LinkedList<Long> samples) {
        if (samples.isEmpty()) {
            return 0L;
        }
        long sum = 0L;
        for (Long sample : samples) {
            sum += sample;
        }
        // Integer division over the samples present, so samples 100, 200 and 301 give 200; until
        // the window fills, the average covers fewer seconds.
        return sum / samples.size();
    }
}
