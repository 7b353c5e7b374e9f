// Stand-in for a marker interface of a merged androidx/Firebase role.
package com.dalmeria.cattorrent.compat;

public interface CompatComponent {
}
