/*
 * Marker annotation with no members and no @Retention, so it is absent at runtime.
 */
package com.dalmeria.cattorrent.annotations;

public @interface MainThread {
}
