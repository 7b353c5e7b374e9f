// Stand-in for a Play-services measurement flag group (phenotype flags object).
package com.dalmeria.cattorrent.core;

public final class FirstBooleanFlags {
}
