// Stand-in for guava's UrlEscapers: the URL path segment escaper.
package com.dalmeria.cattorrent.escape;

public final class UriEscapers {
    public static final UrlPercentEscaper URL_ESCAPER = new UrlPercentEscaper("-._~!$'()*,;&=@:+", false);

    private UriEscapers() {
    }
}
