// Stand-in for androidx ActionMenuView.OnMenuItemClickListener (no member is called through it).
package com.dalmeria.cattorrent.toolbar;

/**
 * Declares no onMenuItemClick method, unlike androidx.
 */
public interface OnMenuItemClickListener {
}
