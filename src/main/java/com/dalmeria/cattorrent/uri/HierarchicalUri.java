/*
 * Splits a URI string, through java.net.URI, into scheme, raw authority, raw path segments and a
 * raw query map, wrapping each part in a Segment so comparisons use decoded text. Instances are
 * immutable: parse and appendSegment build new ones, isPrefixOf compares scheme, authority and
 * leading segments, and toString rebuilds a string from scheme, authority and path but leaves out
 * the query.
 */
package com.dalmeria.cattorrent.uri;

import com.google.common.base.CharMatcher;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.dalmeria.cattorrent.text.TextSplitter;
import com.dalmeria.cattorrent.textsplit.SplitStrategy;

import j$.util.DesugarCollections;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HierarchicalUri implements Serializable {
    public final String scheme;
    public final Segment authority;
    public final Map<Segment, Segment> query;
    public final List<Segment> segments;
    /**
     * Set when the raw path ends in '/'; it takes part in equality, and isPrefixOf requires it on
     * the URI given as the prefix.
     */
    public final boolean trailingSlash;

    public static HierarchicalUri parse(String uri) throws URISyntaxException {
        final URI javaUri = new URI(uri);
        String rawPath = javaUri.getRawPath();

        TextSplitter slashSplitter = TextSplitter.onChar('/');
        // same separator and trimmer, but empty strings are skipped
        TextSplitter segmentSplitter = new TextSplitter((SplitStrategy) slashSplitter.strategy, true,
                (CharMatcher) slashSplitter.trimmer, Integer.MAX_VALUE);
        ArrayList<Segment> segments = new ArrayList<>();
        Iterator<String> parts = ((SplitStrategy) segmentSplitter.strategy).iterator(segmentSplitter, rawPath);
        while (parts.hasNext()) {
            segments.add(new Segment(null, parts.next()));
        }

        Map<Segment, Segment> query;
        // Only the presence test uses the decoded query; with no query the map is empty rather
        // than null.
        if (javaUri.getQuery() != null) {
            TextSplitter ampSplitter = TextSplitter.onChar('&');
            TextSplitter eqSplitter = TextSplitter.onString("=");
            // The raw query is split first, so an escaped '&' or '=' stays inside its key or
            // value. Keys and values are stored in encoded form.
            String rawQuery = javaUri.getRawQuery();
            Map<String, String> entries = new LinkedHashMap<>();

            Iterator<String> chunks = ((SplitStrategy) ampSplitter.strategy).iterator(ampSplitter, rawQuery);
            while (chunks.hasNext()) {
                String chunk = chunks.next();
                Iterator<String> iterator = ((SplitStrategy) eqSplitter.strategy).iterator(eqSplitter, chunk);
                // Each '&' chunk must split into exactly key and value. A chunk like "k" or
                // "a=b=c", or a repeated key, fails Preconditions.checkArgument.
                Preconditions.checkArgument(iterator.hasNext(), "Chunk [%s] is not a valid entry", chunk);
                String key = iterator.next();
                Preconditions.checkArgument(!entries.containsKey(key), "Duplicate key [%s] found.", key);
                Preconditions.checkArgument(iterator.hasNext(), "Chunk [%s] is not a valid entry", chunk);
                String value = iterator.next();
                entries.put(key, value);
                Preconditions.checkArgument(!iterator.hasNext(), "Chunk [%s] is not a valid entry", chunk);
            }
            Map<String, String> parsed = DesugarCollections.unmodifiableMap(entries);

            // Copying into a HashMap gives up the entry order kept by the LinkedHashMap; only the
            // key-to-value pairing is kept.
            Map<Segment, Segment> tmpQuery = new HashMap<>(parsed.size());
            for (Map.Entry<String, String> entry : parsed.entrySet()) {
                tmpQuery.put(new Segment(null, entry.getKey()), new Segment(null, entry.getValue()));
            }
            query = tmpQuery;
        } else {
            query = Collections.emptyMap();
        }

        String scheme = javaUri.getScheme();
        String rawAuthority = javaUri.getRawAuthority();
        // For "/a/b/" lastIndexOf gives 4, matching length 5 minus one; for an empty raw path both
        // sides are -1, so a URI with no path also counts as having a trailing slash.
        boolean trailingSlash = rawPath.lastIndexOf('/') == rawPath.length() - 1;
        // rawAuthority may be null, as for "file:/x", giving a Segment whose EncodedString has
        // both sides null.
        return new HierarchicalUri(scheme, new Segment(null, rawAuthority), query, segments, trailingSlash);
    }

    public HierarchicalUri(String scheme, Segment authority, Map<Segment, Segment> query, ArrayList<Segment> segments, boolean trailingSlash) {
        this.scheme = scheme;
        this.authority = authority;
        // Both collections are copied and wrapped as unmodifiable, so later changes to the
        // caller's map or list do not reach this instance; a null query becomes an empty map,
        // while segments must not be null.
        this.query = query == null ? Collections.emptyMap() : DesugarCollections.unmodifiableMap(new HashMap<>(query));
        this.segments = DesugarCollections.unmodifiableList(new ArrayList<>(segments));
        this.trailingSlash = trailingSlash;
    }

    /**
     * The new segment is given in decoded form. The query is dropped, and trailingSlash is taken as
     * given.
     */
    public HierarchicalUri appendSegment(String segment, boolean trailingSlash) {
        List<Segment> paths = this.segments;
        List<Segment> newPath = new ArrayList<>(paths.size() + 1);
        newPath.addAll(paths);
        // Passing the text as decoded leaves its escaping to EncodedString.getEncoded when
        // toString runs.
        newPath.add(new Segment(segment, null));

        return new HierarchicalUri(scheme, authority, Collections.emptyMap(), (ArrayList<Segment>) newPath, trailingSlash);
    }

    /**
     * Checks whether the specified uri, ending with a slash, is a prefix of the current one
     *
     * @param other uri to check as prefix
     * @return true if the specified uri is a prefix of the current one otherwise false
     */
    public boolean isPrefixOf(final HierarchicalUri other) {
        if (other == null) {
            return false;
        }

        if (!other.trailingSlash) {
            return false;
        }
        if (!java.util.Objects.equals(other.scheme, this.scheme)) {
            return false;
        }
        if (!java.util.Objects.equals(other.authority, this.authority)) {
            return false;
        }

        List<Segment> thisSegments = this.segments;
        List<Segment> otherSegments = other.segments;
        // Equal segment lists count as a prefix, so a URI with a trailing slash is a prefix of
        // itself.
        if (thisSegments.size() < otherSegments.size()) {
            return false;
        }

        if (otherSegments.isEmpty()) {
            return true;
        }
        List<Segment> leading = thisSegments.subList(0, otherSegments.size());
        return java.util.Objects.equals(otherSegments, leading);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        HierarchicalUri that = (HierarchicalUri) o;
        // Unlike isPrefixOf, equality also compares the query and the trailing slash flag.
        return trailingSlash == that.trailingSlash &&
                java.util.Objects.equals(scheme, that.scheme) &&
                java.util.Objects.equals(authority, that.authority) &&
                java.util.Objects.equals(query, that.query) &&
                java.util.Objects.equals(segments, that.segments);
    }

    public String getName() {
        if (segments.isEmpty()) {
            return null;
        }

        // Returns the last segment in decoded form, so "my%20file" gives "my file".
        return segments.get(segments.size() - 1).value.getDecoded();
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(scheme, authority, query, segments, trailingSlash);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme);
            // "file" gets a single slash, so scheme file with segments x and y and no authority
            // prints as "file:/x/y".
            if ("file".equals(scheme)) {
                sb.append(":/");
            } else {
                sb.append("://");
            }
        } else {
            sb.append('/');
        }
        EncodedString authorityValue = authority.value;
        // The authority and the '/' after it are written only when either of its forms is set.
        if (authorityValue.getDecoded() != null || authorityValue.getEncoded() != null) {
            sb.append(authority).append('/');
        }
        if (segments != null) {
            sb.append(Joiner.on('/').join(segments).replace(":", "%3A"));
            // No slash is added after an empty path, since the output already ends with '/' at
            // this point.
            if (trailingSlash && !segments.isEmpty()) {
                sb.append('/');
            }
        }
        return sb.toString();
    }
}
