// Stand-in for androidx.lifecycle LifecycleRegistry (minified as a): keeps the last event handed to it.
package androidx.lifecycle;

import com.dalmeria.cattorrent.lifecycle.LifecycleEvent;
import com.dalmeria.cattorrent.lifecycle.LifecycleOwner;

public class a {
    public final LifecycleOwner owner;
    public LifecycleEvent lastEvent;

    public a(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** handleLifecycleEvent */
    public void d(LifecycleEvent event) {
        lastEvent = event;
    }
}
