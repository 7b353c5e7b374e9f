// Stand-in for Play-services OnFailureListener.
package com.dalmeria.cattorrent.tasks;

public interface FailureListener {
    void onFailure(Exception exception);
}
