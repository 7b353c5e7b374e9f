// Stand-in for androidx RecyclerView ViewBoundsCheck.Callback.
package com.dalmeria.cattorrent.recycler;

import android.view.View;

public interface BoundsCallback {
    View getChildViewAt(int index);

    int getChildCount();

    int getAvailableHeight();

    int getStartPaddingOffset(View view);

    int getEndPaddingOffset(View view);
}
