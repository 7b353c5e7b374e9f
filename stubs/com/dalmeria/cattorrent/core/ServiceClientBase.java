// Stand-in for the Play services BaseGmsClient constants.
package com.dalmeria.cattorrent.core;

public class ServiceClientBase {
    public static int VERSION;
}
