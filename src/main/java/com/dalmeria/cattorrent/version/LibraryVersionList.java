/*
 * Builds a space-separated name/version summary from a set of LibraryVersion pairs and keeps it
 * alongside a DelegatingHandler registrar.
 */
package com.dalmeria.cattorrent.version;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionList {
    public final DelegatingHandler registrar;

    public final String summary;

    /**
     * The summary is computed once here, so later changes to the set are not reflected.
     */
    public LibraryVersionList(Set<LibraryVersion> set, DelegatingHandler registrar) {
        this.summary = joinVersions(set);
        this.registrar = registrar;
    }

    /**
     * Writes name/version for each entry in the set's iteration order, with a space only between
     * entries: a 1 and b 2 give a/1 b/2, and an empty set gives an empty string.
     */
    public static String joinVersions(Set<LibraryVersion> libraryVersions) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Iterator<LibraryVersion> iterator = libraryVersions.iterator(); iterator.hasNext();) {
            LibraryVersion libraryVersion = iterator.next();
            stringBuilder.append(libraryVersion.libraryName);
            stringBuilder.append('/');
            stringBuilder.append(libraryVersion.version);
            if (iterator.hasNext())
                stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }
}
