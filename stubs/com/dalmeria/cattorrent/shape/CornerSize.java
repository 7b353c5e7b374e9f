// Stand-in for Material RelativeCornerSize: a corner size as a fraction of the shape.
package com.dalmeria.cattorrent.shape;

public class CornerSize implements CornerSpec {
    public final float percent;

    public CornerSize(float percent) {
        this.percent = percent;
    }
}
