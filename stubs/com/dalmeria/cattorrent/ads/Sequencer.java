// Stand-in for the ads SDK signal collector over its three provider sets.
package com.dalmeria.cattorrent.ads;

public class Sequencer {
    public final Object[] inputs;

    public Sequencer(Object timer, Object logger, Object provider, Object meta, Object name, Object host,
            Dispatcher first, Dispatcher second, Dispatcher third, Object executor) {
        this.inputs = new Object[]{timer, logger, provider, meta, name, host, first, second, third, executor};
    }
}
