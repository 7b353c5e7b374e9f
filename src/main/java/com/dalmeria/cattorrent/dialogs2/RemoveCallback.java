/*
 * Tells the dialog's caller whether the removal was cancelled or finished.
 */
package com.dalmeria.cattorrent.dialogs2;

public interface RemoveCallback {
    void onCancelled();
    void onRemoved();
}
