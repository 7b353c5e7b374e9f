// Stand-in for the app set result callback.
package com.dalmeria.cattorrent.remote;

public class ClientCallback {
}
