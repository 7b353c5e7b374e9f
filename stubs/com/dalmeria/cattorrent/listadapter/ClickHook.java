// Stand-in for the FastAdapter library's ClickEventHook: the hook for row clicks, run by torrentlist.ItemClickListener.
package com.dalmeria.cattorrent.listadapter;

import com.dalmeria.cattorrent.hooks.ClickableItem;

public final class ClickHook implements ClickableItem {
}
