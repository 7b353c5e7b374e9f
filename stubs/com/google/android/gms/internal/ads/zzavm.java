// Stand-in for an ads SDK internal exception.
package com.google.android.gms.internal.ads;

public class zzavm extends Exception {
}
