// Stand-in for androidx LifecycleOwner (no member is called).
package com.dalmeria.cattorrent.lifecycle;

public interface LifecycleOwner {
}
