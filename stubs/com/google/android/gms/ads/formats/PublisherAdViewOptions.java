// Stand-in for the ads SDK PublisherAdViewOptions (no member is called).
package com.google.android.gms.ads.formats;

public class PublisherAdViewOptions {
}
