// Stand-in for androidx.core TextDirectionHeuristicsCompat's direction algorithm.
package com.dalmeria.cattorrent.s0;

public class TextDirectionAlgorithm {
}
