// Stand-in for Material AdjustedCornerSize: another corner size plus an offset.
package com.dalmeria.cattorrent.shape;

public class AdjustedCornerSize implements CornerSpec {
    public final float adjustment;
    public final CornerSpec other;

    public AdjustedCornerSize(float adjustment, CornerSpec other) {
        this.adjustment = adjustment;
        this.other = other;
    }
}
