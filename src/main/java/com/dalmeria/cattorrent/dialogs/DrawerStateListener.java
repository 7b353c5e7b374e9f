/*
 * Declares no members; implementing it adds no methods to a type.
 */
package com.dalmeria.cattorrent.dialogs;

public interface DrawerStateListener {
}
