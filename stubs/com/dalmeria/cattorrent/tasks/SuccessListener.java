// Stand-in for the Play services OnSuccessListener.
package com.dalmeria.cattorrent.tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
