/*
 * Marker annotation with no members; without @Retention it is not readable through reflection at
 * runtime.
 */
package com.dalmeria.cattorrent.annotations;

public @interface DebugOnly {
}
