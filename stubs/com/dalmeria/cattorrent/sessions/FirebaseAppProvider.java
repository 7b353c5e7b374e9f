// Stand-in for the Firebase sessions component provider: no sessions component exists.
package com.dalmeria.cattorrent.sessions;

import com.dalmeria.cattorrent.firebase.AppHandle;

public final class FirebaseAppProvider {
    public static final FirebaseAppProvider INSTANCE = new FirebaseAppProvider();

    public static Object provide(AppHandle app) {
        return app;
    }
}
