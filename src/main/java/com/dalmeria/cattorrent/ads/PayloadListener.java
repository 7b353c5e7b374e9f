/*
 * Callback interface through which each PayloadMessage is handed to onPayload.
 */
package com.dalmeria.cattorrent.ads;

public interface PayloadListener {
    void onPayload(PayloadMessage payloadMessage);
}
