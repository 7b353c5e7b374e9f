// Stand-in for Firebase components' provider wrapper.
package com.dalmeria.cattorrent.components;

import com.dalmeria.cattorrent.provider.ValueProvider;

public class ValueProviderAdapter {
    public final ValueProvider provider;

    public ValueProviderAdapter(ValueProvider provider) {
        this.provider = provider;
    }
}
