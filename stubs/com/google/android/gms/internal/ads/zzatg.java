// Stand-in for an ads SDK internal future type (no member is called).
package com.google.android.gms.internal.ads;

public class zzatg {
}
