// Stand-in for Firebase Installations' clock (R8-renamed), held by g9.Utils.
package com.dalmeria.cattorrent.e9;

public final class d {
}
