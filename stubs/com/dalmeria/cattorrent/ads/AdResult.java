// Stand-in for an ads SDK load result: its components.
package com.dalmeria.cattorrent.ads;

public class AdResult {
    public AdComponents components;

    public AdComponents components() {
        return components;
    }
}
