// Stand-in for the ads SDK's Tink security provider lookup.
package com.dalmeria.cattorrent.ads;

import java.security.GeneralSecurityException;

public interface Emitter {
    Object getProviderInstance(String algorithm) throws GeneralSecurityException;
}
