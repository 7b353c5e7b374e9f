// Stand-in for the play-services-appset AppSetIdClient.
package com.dalmeria.cattorrent.appsetbase;

import com.dalmeria.cattorrent.tasks.AppSettingsResult;

public interface AppSetBridge {
    AppSettingsResult getAppSetId();
}
