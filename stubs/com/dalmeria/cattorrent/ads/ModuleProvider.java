// Stand-in for the ads SDK's Dagger factory of a module binding.
package com.dalmeria.cattorrent.ads;

import com.dalmeria.cattorrent.di.AdsModule;

public class ModuleProvider {
    public ModuleProvider(AdsModule module, int kind) {
    }
}
