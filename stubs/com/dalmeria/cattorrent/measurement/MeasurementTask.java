// Stand-in for the Play services measurement background tasks: measurement is off, so they do nothing.
package com.dalmeria.cattorrent.measurement;

public class MeasurementTask implements Runnable {
    public final int kind;
    public final Object target;

    public MeasurementTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
