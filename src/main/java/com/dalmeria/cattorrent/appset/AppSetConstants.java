/*
 * Defines a single zero constant; its static block only fetches the class loader.
 */
package com.dalmeria.cattorrent.appset;

public abstract class AppSetConstants {

    public static final int NONE = 0;

    static {
        AppSetConstants.class.getClassLoader();
    }
}
