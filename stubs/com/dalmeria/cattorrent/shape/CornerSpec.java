// Stand-in for Material CornerSize (the corner size interface).
package com.dalmeria.cattorrent.shape;

/**
 * Declares no getCornerSize, unlike Material's CornerSize.
 */
public interface CornerSpec {
}
