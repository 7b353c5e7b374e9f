// Stand-in for Material MaterialDatePicker: the app shows no date picker; a0 never returns, as its caller expects.
package com.google.android.material.datepicker;

public class MaterialDatePicker {

    public final void a0() {
        throw new IllegalStateException("No date picker in this app");
    }
}
