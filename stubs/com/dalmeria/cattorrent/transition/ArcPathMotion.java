// Stand-in for Material MaterialArcMotion: moves along a quarter arc instead of a straight line.
package com.dalmeria.cattorrent.transition;

import android.graphics.Path;
import android.transition.PathMotion;

public final class ArcPathMotion extends PathMotion {

    @Override
    public Path getPath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        // The arc bends through the corner below the higher point.
        if (startY > endY) {
            path.quadTo(endX, startY, endX, endY);
        } else {
            path.quadTo(startX, endY, endX, endY);
        }
        return path;
    }
}
