// Stand-in for a Play-services/Firebase service bound to a context.
package com.dalmeria.cattorrent.appservices;

import android.content.Context;

public class ContextBoundService {
    public final Context context;

    public ContextBoundService(Context context) {
        this.context = context;
    }
}
