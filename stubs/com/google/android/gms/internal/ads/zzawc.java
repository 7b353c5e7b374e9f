// Stand-in for an ads SDK internal exception (a VM value of the wrong type).
package com.google.android.gms.internal.ads;

public class zzawc extends Exception {
}
