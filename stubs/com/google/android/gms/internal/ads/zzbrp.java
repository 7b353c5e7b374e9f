// Stand-in for the ads SDK native ad listener (no member is called).
package com.google.android.gms.internal.ads;

public class zzbrp {
}
