// Stand-in for the Play services ClientSettings (no member is called).
package com.dalmeria.cattorrent.clients;

public class ClientSettings {
}
