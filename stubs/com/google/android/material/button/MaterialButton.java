// Stand-in for Material MaterialButton: the framework Button.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    public MaterialButton(Context context) {
        super(context);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // R8-named static helper (run by ActionRunnable kind 12): lays the button out again.
    public static void a(MaterialButton button) {
        button.requestLayout();
    }
}
