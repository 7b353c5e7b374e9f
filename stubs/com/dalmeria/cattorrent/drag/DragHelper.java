// Stand-in for androidx.customview ViewDragHelper's settling step.
package com.dalmeria.cattorrent.drag;

public interface DragHelper {
    boolean continueSettling();
}
