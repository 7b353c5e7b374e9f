// Stand-in for Material R.styleable: the attributes of RadialViewGroup (materialCornerRadius).
package com.dalmeria.cattorrent.resources;

public final class Styleables {
    /**
     * Empty in this stub, so no corner radius is read from XML. Material's array holds the
     * attribute.
     */
    public static final int[] RADIAL_VIEW_GROUP = {};
}
