// Stand-in for the Crashlytics core's handle on its controller.
package com.dalmeria.cattorrent.startup;

import com.dalmeria.cattorrent.crashlytics.CustomKeyManager;

public class ControllerHandle {
    public CustomKeyManager keyManager;
}
