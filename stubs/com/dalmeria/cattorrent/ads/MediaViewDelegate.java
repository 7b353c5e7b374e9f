// Stand-in for the ads SDK's MediaView delegate (remote interface).
package com.dalmeria.cattorrent.ads;

import android.os.RemoteException;

public interface MediaViewDelegate {
    void setMediaContent(Object content) throws RemoteException;
}
