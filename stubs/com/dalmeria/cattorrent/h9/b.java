// Stand-in for Firebase Installations PersistedInstallationEntry (R8-renamed): the fields g9 reads.
package com.dalmeria.cattorrent.h9;

public final class b {
    // firebaseInstallationId
    public String a;
    // registrationStatus
    public int b;
    // authToken
    public String c_2;
    // expiresInSecs
    public long e;
    // tokenCreationEpochInSecs
    public long f;
}
