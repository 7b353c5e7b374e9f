/*
 * Runs one deferred action against an AdHost's controller, chosen by kind: 0 starts it, 1 stops
 * it, and any other value releases it. Each path reads the controller when the task runs, not when
 * it is built, and skips the call when it is null.
 */
package com.dalmeria.cattorrent.ads;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final AdHost owner;

    public DeferredTask(AdHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AdHost host = this.owner;

                AdController c = host.controller;
                if (c != null) {
                    // Initialize only once before the first start.
                    if (!host.started) {
                        c.initialize();
                        host.started = true;
                    }
                    host.controller.start();
                }

                return;
            case 1:
                AdHost host2 = this.owner;

                AdController c2 = host2.controller;
                if (c2 != null) {
                    c2.stop();
                }

                return;
            // Kinds such as 2 or -1 both reach this release path.
            default:
                AdHost host3 = this.owner;

                AdController c3 = host3.controller;
                if (c3 != null) {
                    c3.release();
                }

        }
    }
}
