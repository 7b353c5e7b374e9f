// Stand-in for the ads SDK checksum listener.
package com.dalmeria.cattorrent.ads;

import android.content.pm.ApkChecksum;
import android.content.pm.PackageManager;

import java.util.List;

public class ChecksumCallback implements PackageManager.OnChecksumsReadyListener {
    public ChecksumCallback(int kind, PendingResult result) {
    }

    @Override
    public void onChecksumsReady(List<ApkChecksum> checksums) {
    }
}
