// Stand-in for constraintlayout's R.styleable.State (an id and the layout holding its constraints).
package com.dalmeria.cattorrent.layout;

public final class ResourceIds {
    public static final int[] stateAttributes = {android.R.attr.id, android.R.attr.layout};

    private ResourceIds() {
    }
}
