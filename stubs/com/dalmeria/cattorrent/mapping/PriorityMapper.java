// Stand-in for the data transport PriorityMapping.
package com.dalmeria.cattorrent.mapping;

import com.dalmeria.cattorrent.priority.Priority;

public final class PriorityMapper {
    private PriorityMapper() {
    }

    public static int toInt(Priority priority) {
        return priority.ordinal();
    }
}
