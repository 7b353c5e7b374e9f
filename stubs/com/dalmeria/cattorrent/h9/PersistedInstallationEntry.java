// Stand-in for Firebase Installations PersistedInstallationEntry: the fields g9 reads.
package com.dalmeria.cattorrent.h9;

public final class PersistedInstallationEntry {
    public String firebaseInstallationId;
    public int registrationStatus;
    public String authToken;
    public long expiresInSecs;
    public long tokenCreationEpochInSecs;
}
