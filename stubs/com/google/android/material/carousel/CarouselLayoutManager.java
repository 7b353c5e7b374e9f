// Stand-in for Material CarouselLayoutManager (minified s0: refresh keylines); nothing to refresh.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void s0() {
    }
}
