// Stand-in for Material CarouselLayoutManager: refreshKeylineState, with nothing to refresh.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void refreshKeylineState() {
    }
}
