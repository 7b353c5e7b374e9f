// Stand-in for the ads SDK's RequestConfiguration: the test device ids.
package com.dalmeria.cattorrent.adsapi;

import java.util.List;

public class TestDeviceConfig {
    public final List testDeviceIds;

    public TestDeviceConfig(List testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }
}
