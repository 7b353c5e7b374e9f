// Stand-in for androidx.core FontsContractCompat.FontInfo: the fetched font's uri and status.
package com.dalmeria.cattorrent.fonts;

import android.net.Uri;

public class FontFetchResult {
    public Uri uri;
    public int statusCode;
}
