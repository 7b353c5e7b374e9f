// Stand-in for the play-services-appset AppSetIdClient.
package com.dalmeria.cattorrent.appsetbase;

import com.dalmeria.cattorrent.tasks.Task;

public interface AppSetBridge {
    Task getAppSetId();
}
