// Stand-in for com.buildware IndeterminateCheckBox: a CheckBox with a third, indeterminate state, drawn as a dimmed checked box.
package com.buildware.widget.indeterm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class IndeterminateCheckBox extends CheckBox {
    private static final int[] INDETERMINATE_STATE = {android.R.attr.state_checked};

    private boolean indeterminate;

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndeterminate(boolean indeterminate) {
        if (this.indeterminate != indeterminate) {
            this.indeterminate = indeterminate;
            setAlpha(indeterminate ? 0.5f : 1.0f);
            refreshDrawableState();
        }
    }

    // null makes the box indeterminate, true or false checks or clears it.
    public void setState(Boolean state) {
        if (state == null) {
            setIndeterminate(true);
        } else {
            setChecked(state);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setIndeterminate(false);
    }

    // A tap on an indeterminate box checks it.
    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            super.toggle();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (indeterminate) {
            mergeDrawableStates(state, INDETERMINATE_STATE);
        }
        return state;
    }
}
