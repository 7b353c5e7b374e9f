/*
 * Member-less marker annotation; it declares no @Retention, so reflection cannot see it at
 * runtime.
 */
package com.dalmeria.cattorrent.annotations;

public @interface Experimental {
}
