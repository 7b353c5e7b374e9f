/*
 * Immutable name and version pair with value equality: two instances are equal when both strings
 * match, and hashCode mixes the same two strings, so equal pairs hash alike.
 */
package com.dalmeria.cattorrent.version;

import com.dalmeria.cattorrent.text.StringUtils;

public final class LibraryVersion {
    public final String version;

    // Library Name
    public final String libraryName;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version is rejected with NullPointerException at construction; libraryName is
        // stored without a check.
        if (version == null) {
            throw new NullPointerException("Null version");
        } else {
            this.version = version;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            return this.libraryName.equals(libraryVersion.libraryName) &&
                    this.version.equals(libraryVersion.version);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int nameHash = libraryName.hashCode();
        int versionHash = version.hashCode();
        // The hash is ((nameHash ^ 1000003) * 1000003) ^ versionHash in int arithmetic, where
        // overflow wraps silently.
        return ((nameHash ^ 1000003) * 1000003) ^ versionHash;
    }

    /**
     * Renders as LibraryVersion{libraryName=a, version=1} for name a and version 1.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return StringUtils.concat(sb, this.version, "}");
    }

}
