// Stand-in for the data transport SchedulerConfig.ConfigValue: its constraints.
package com.dalmeria.cattorrent.scheduling;

import java.util.Set;

public class ConfigValue {
    public final Set<Constraint> constraints;

    public ConfigValue(Set<Constraint> constraints) {
        this.constraints = constraints;
    }
}
