/*
 * Holds one static WeakHashMap whose entries disappear once their keys are garbage-collected.
 */
package com.dalmeria.cattorrent.adviews;

import java.util.WeakHashMap;

public abstract class ViewCache {
    public static final WeakHashMap	viewCache	= new WeakHashMap<>();
}
