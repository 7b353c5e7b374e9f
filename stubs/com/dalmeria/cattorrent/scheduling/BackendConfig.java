// Stand-in for the data transport SchedulerConfig.ConfigValue: its constraints.
package com.dalmeria.cattorrent.scheduling;

import java.util.Set;

public class BackendConfig {
    public final Set<Constraint> constraints;

    public BackendConfig(Set<Constraint> constraints) {
        this.constraints = constraints;
    }
}
