// Stand-in for Play-services OnCanceledListener.
package com.dalmeria.cattorrent.tasks;

public interface OnCanceledListener {
    void onCancelled();
}
