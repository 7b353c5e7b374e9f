// Stand-in for a Play services measurement component that gives its clock.
package com.dalmeria.cattorrent.config;

public interface ClockProvider {
    Object getClock();
}
