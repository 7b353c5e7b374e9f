/*
 * Declares an empty interface with no methods or constants.
 */
package com.dalmeria.cattorrent.markers2;

public interface MarkerInterface {
}
