// Stand-in for Material TextInputLayout: the edit-text frame, relaid out on a posted task.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public View inputFrame;
}
