// Stand-in for androidx.concurrent CallbackToFutureAdapter.Resolver.
package com.dalmeria.cattorrent.futures;

public interface CompleterResolver {
    Object attachCompleter(FutureCompleter completer) throws Exception;
}
