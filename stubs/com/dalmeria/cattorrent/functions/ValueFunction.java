// Stand-in for guava Function (renamed copy in Play services).
package com.dalmeria.cattorrent.functions;

public interface ValueFunction {
    Object apply(Object input);
}
