// Stand-in for a Play services measurement storage IOException (Mobstore).
package com.google.android.gms.internal.measurement;

import java.io.IOException;

public final class zzsg extends IOException {
}
