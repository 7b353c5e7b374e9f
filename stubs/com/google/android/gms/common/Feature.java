// Stand-in for the Play services Feature (no member is called).
package com.google.android.gms.common;

public class Feature {
}
