// Stand-in for a guava Function of the Play services storage that maps a list of results.
package com.dalmeria.cattorrent.functions;

public final class ResultMapper {
}
