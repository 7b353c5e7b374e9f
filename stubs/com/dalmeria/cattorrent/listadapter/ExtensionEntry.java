// Stand-in for the FastAdapter library's IAdapterExtension: an extension registered with a FastAdapter.
package com.dalmeria.cattorrent.listadapter;

public interface ExtensionEntry {
}
