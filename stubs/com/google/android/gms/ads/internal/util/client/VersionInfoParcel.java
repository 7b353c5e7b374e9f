// Stand-in for the ads SDK VersionInfoParcel: the SDK's version numbers.
package com.google.android.gms.ads.internal.util.client;

public class VersionInfoParcel {
    public int z;
    public int A;
    public boolean B;
}
