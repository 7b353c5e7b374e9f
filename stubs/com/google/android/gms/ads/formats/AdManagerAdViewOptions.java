// Stand-in for the ads SDK AdManagerAdViewOptions (no member is called).
package com.google.android.gms.ads.formats;

public class AdManagerAdViewOptions {
}
