// Stand-in for the data transport SchedulerConfig.Flag.
package com.dalmeria.cattorrent.scheduling;

public enum Constraint {
    NETWORK_UNMETERED, DEVICE_CHARGING, DEVICE_IDLE
}
