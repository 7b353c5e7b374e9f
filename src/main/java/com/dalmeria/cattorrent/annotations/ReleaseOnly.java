/*
 * Member-less marker annotation; with no @Retention, reflection does not see it at runtime.
 */
package com.dalmeria.cattorrent.annotations;

public @interface ReleaseOnly {
}
