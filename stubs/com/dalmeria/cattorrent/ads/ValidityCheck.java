// Stand-in for the ads SDK signal program validity check.
package com.dalmeria.cattorrent.ads;

public interface ValidityCheck {
    boolean isSupported(VersionInfoHolder holder);

    boolean isExpired(VersionInfoHolder holder);
}
