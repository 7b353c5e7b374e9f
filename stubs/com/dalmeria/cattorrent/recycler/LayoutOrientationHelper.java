// Stand-in for androidx RecyclerView OrientationHelper.
package com.dalmeria.cattorrent.recycler;

import android.view.View;

/**
 * Holds only four OrientationHelper methods.
 */
public abstract class LayoutOrientationHelper {
    public abstract int getTotalSpace();

    public abstract int getStartAfterPadding();

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);
}
