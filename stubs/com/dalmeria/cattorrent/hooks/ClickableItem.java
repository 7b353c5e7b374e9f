// Stand-in for the FastAdapter library's EventHook: a listener the FastAdapter attaches to each row view.
package com.dalmeria.cattorrent.hooks;

public interface ClickableItem {
}
