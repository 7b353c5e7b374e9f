// Stand-in for Material MaterialDatePicker (minified g): the app shows no date picker; a0 never returns, as its caller expects.
package com.google.android.material.datepicker;

public class g {

    public final void a0() {
        throw new IllegalStateException("No date picker in this app");
    }
}
