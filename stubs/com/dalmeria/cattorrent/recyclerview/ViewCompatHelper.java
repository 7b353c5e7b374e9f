// Stand-in for androidx RecyclerView ViewBoundsCheck.Callback.
package com.dalmeria.cattorrent.recyclerview;

import android.view.View;

public interface ViewCompatHelper {
    int getChildCount();

    View getChildAt(int index);

    int getTopOffset(View view);

    int getBottomOffset(View view);

    int getRemainingSpace();
}
