// Stand-in for Play-services Tasks SuccessContinuation.
package com.dalmeria.cattorrent.async;

import com.dalmeria.cattorrent.tasks.AppSettingsResult;

public interface SuccessHandler {
    AppSettingsResult continueOnSuccess(Object result);
}
