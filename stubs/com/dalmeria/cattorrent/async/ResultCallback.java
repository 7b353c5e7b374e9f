// Stand-in for a kotlin coroutine Continuation passed to privacy-sandbox measurement calls.
package com.dalmeria.cattorrent.async;

/**
 * Declares neither context nor resumeWith, unlike kotlin.coroutines.Continuation.
 */
public interface ResultCallback {
}
