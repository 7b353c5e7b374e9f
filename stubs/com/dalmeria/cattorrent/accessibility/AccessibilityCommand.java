// Stand-in for androidx.core AccessibilityViewCommand.
package com.dalmeria.cattorrent.accessibility;

import android.view.View;

public interface AccessibilityCommand {
    boolean perform(View view);
}
