// Stand-in for kotlin Function1.
package com.dalmeria.cattorrent.functions;

public interface UnaryFunction {
    Object invoke(Object argument);
}
