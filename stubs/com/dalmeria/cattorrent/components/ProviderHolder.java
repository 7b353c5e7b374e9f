// Stand-in for Firebase components OptionalProvider: a provider that is set once, with a registrar waiting for it.
package com.dalmeria.cattorrent.components;

import com.dalmeria.cattorrent.provider.ResultRegistrar;
import com.dalmeria.cattorrent.provider.ValueProvider;

public class ProviderHolder {
    public static final ValueProvider UNSET = () -> null;
    public volatile ValueProvider provider = UNSET;
    public ResultRegistrar registrar;
}
