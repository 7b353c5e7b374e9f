// Stand-in for a fallback step of the Play services proto data store read.
package com.dalmeria.cattorrent.core;

public final class StepFunction {
    public StepFunction(int kind, Object value) {
    }
}
