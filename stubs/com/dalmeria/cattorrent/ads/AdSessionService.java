// Stand-in for the ads SDK JavaScript session service: keeps the sessions it was asked to start.
package com.dalmeria.cattorrent.ads;

import java.util.HashMap;

public class AdSessionService {
    public final HashMap sessions = new HashMap();

    public void startSession(String sessionId) {
        sessions.put(sessionId, new AdSession());
    }
}
