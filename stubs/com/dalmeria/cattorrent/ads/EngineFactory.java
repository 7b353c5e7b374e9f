// Stand-in for the ads SDK's Tink engine factory.
package com.dalmeria.cattorrent.ads;

import java.security.Provider;

public interface EngineFactory {
    Object create(String algorithm, Provider provider) throws Exception;
}
