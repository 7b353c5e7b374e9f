// Stand-in for an ads SDK signal-bundle task.
package com.dalmeria.cattorrent.ads;

import java.util.ArrayList;

public final class is0 {
    public is0(Object callback, boolean paused, ArrayList formats, oh counts, th state) {
    }
}
