// Stand-in for kotlinx.coroutines CoroutineScope.
package com.dalmeria.cattorrent.scope;

public interface TaskScope {
}
