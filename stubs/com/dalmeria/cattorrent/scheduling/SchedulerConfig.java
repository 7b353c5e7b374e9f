// Stand-in for the data transport SchedulerConfig: per-priority constraints and a fixed one-day delay.
package com.dalmeria.cattorrent.scheduling;

import com.dalmeria.cattorrent.priority.Priority;

import java.util.Map;

public class SchedulerConfig {
    public final Map<Priority, ConfigValue> configs;

    public SchedulerConfig(Map<Priority, ConfigValue> configs) {
        this.configs = configs;
    }

    public long getScheduleDelay(Priority priority, long minTimestamp, int attempt) {
        return 86400000L;
    }
}
