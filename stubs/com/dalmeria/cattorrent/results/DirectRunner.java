// Stand-in for the Play services direct task executor (no member is called).
package com.dalmeria.cattorrent.results;

public class DirectRunner {
}
