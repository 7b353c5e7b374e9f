// Stand-in for a Play services measurement protobuf parse exception.
package com.google.android.gms.internal.measurement;

public final class zzaeh extends Exception {
}
