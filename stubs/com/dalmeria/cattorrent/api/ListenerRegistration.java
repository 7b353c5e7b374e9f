// Stand-in for the Play services listener registration: its register and unregister methods.
package com.dalmeria.cattorrent.api;

public class ListenerRegistration {
    public CustomTabsIntentBuilder register;
    public Unregister unregister;

    public static class Unregister {
        public Object methods;
    }
}
