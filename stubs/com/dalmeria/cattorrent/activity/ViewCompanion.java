// Stand-in for an androidx view companion refreshed on a posted task; nothing to refresh here.
package com.dalmeria.cattorrent.activity;

public class ViewCompanion {
    public static void refresh(ViewCompanion companion) {
    }
}
