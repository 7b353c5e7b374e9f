// Stand-in for the Play services api-internal client connection.
package com.dalmeria.cattorrent.api;

import com.dalmeria.cattorrent.client.InternalClient;

import java.util.Map;

public class ClientConnection {
    public Map registrations;
    public InternalClient client;
}
