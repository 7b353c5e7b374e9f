// Stand-in for Firebase Installations' clock (R8-renamed), held by g9.i.
package com.dalmeria.cattorrent.e9;

public final class d {
}
