/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalmeria.cattorrent.markers2;

public final class MarkerClass {
}
