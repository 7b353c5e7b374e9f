// Stand-in for an ads SDK VM program reader.
package com.dalmeria.cattorrent.ads;

import com.google.android.gms.internal.ads.zzavn;

public final class lb {
    public Object A;
    public Object B;

    public lb(jb bytes, int offset, c6 decoder) {
    }

    public void b(long position) {
    }

    public long d() {
        return 0;
    }

    public long f() throws zzavn {
        return 0;
    }

    public int g() throws zzavn {
        return 0;
    }
}
