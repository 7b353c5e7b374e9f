/*
 * Defines a stoppable Runnable that reports a Tracker status, with one time-seeded Random shared
 * by all implementations.
 */
package com.dalmeria.cattorrent.tracker;

import com.dalmeria.cattorrent.model.Tracker;

import java.util.Random;

public interface PeerTask extends Runnable {
    Random random = new Random(System.currentTimeMillis());

    void stop();

    Tracker getStatus();
}
