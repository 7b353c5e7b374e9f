// Stand-in for an ads SDK function over the offline signal database.
package com.dalmeria.cattorrent.ads;

public interface b51 {
    Object p_3(Object obj);
}
