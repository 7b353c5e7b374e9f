// Stand-in for the ads SDK's Tink key bytes.
package com.dalmeria.cattorrent.ads;

public class KeyMaterial {
    public byte[] bytes;
}
