// Stand-in for the ads SDK's Tink key parameters: the key size.
package com.dalmeria.cattorrent.ads;

public class KeyParams extends PrimitiveKey {
    public int keySize;
}
