// Stand-in for Firebase Installations' clock, held by g9.i.
package com.dalmeria.cattorrent.e9;

public final class Clock {
}
