// Stand-in for Play-services OnCompleteListener.
package com.dalmeria.cattorrent.tasks;

public interface CompleteListener {
    void onComplete(Task task);
}
