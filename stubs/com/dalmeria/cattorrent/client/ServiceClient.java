// Stand-in for Play-services GoogleApi client: gives the connected service interface (none is connected here).
package com.dalmeria.cattorrent.client;

public class ServiceClient {
    public Object service;

    public Object getService() {
        return service;
    }
}
