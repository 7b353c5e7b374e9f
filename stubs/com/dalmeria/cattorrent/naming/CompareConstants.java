// Stand-in for Firebase Crashlytics' session id length: report file names are compared by this prefix.
package com.dalmeria.cattorrent.naming;

public final class CompareConstants {
    public static final int PREFIX_LENGTH = 35;

    private CompareConstants() {
    }
}
