// Stand-in for the ads SDK's copy of Guava's map entry set view.
package com.dalmeria.cattorrent.ads;

import java.util.AbstractSet;

public abstract class EntrySetView extends AbstractSet {
}
