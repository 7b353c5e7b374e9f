// Stand-in for the androidx.browser custom tabs session callback binder.
package com.dalmeria.cattorrent.customtabs;

import android.os.Binder;

public class SessionCallbackBinder extends Binder {
}
