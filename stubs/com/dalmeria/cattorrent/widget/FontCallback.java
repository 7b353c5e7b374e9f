// Stand-in for androidx ResourcesCompat.FontCallback (no member is called).
package com.dalmeria.cattorrent.widget;

/**
 * Declares no callbacks, unlike the library's abstract class.
 */
public interface FontCallback {
}
