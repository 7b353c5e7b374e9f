// Stand-in for the ads SDK offline ping store base.
package com.dalmeria.cattorrent.ads;

public class StoreBase {
}
