// Stand-in for Material RadialViewGroup's layout refresh.
package com.dalmeria.cattorrent.radial;

public interface RadialLayout {
    void updateLayout();
}
