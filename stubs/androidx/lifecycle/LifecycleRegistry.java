// Stand-in for androidx.lifecycle LifecycleRegistry: keeps the last event handed to it.
package androidx.lifecycle;

import com.dalmeria.cattorrent.lifecycle.LifecycleEvent;
import com.dalmeria.cattorrent.lifecycle.LifecycleOwner;

public class LifecycleRegistry {
    public final LifecycleOwner owner;
    public LifecycleEvent lastEvent;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void handleLifecycleEvent(LifecycleEvent event) {
        lastEvent = event;
    }
}
