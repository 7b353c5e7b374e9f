// Stand-in for the ads SDK signal collector: its flags, executor and network states.
package com.dalmeria.cattorrent.ads;

import android.util.SparseArray;

public final class re0 {
    public static SparseArray i;
    public Object b;
    public Object c_2;
    public int h;
}
