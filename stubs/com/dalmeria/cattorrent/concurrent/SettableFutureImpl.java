// Stand-in for guava SettableFuture (renamed copy in Play services).
package com.dalmeria.cattorrent.concurrent;

/**
 * set() stays protected here; guava's SettableFuture makes it public.
 */
public final class SettableFutureImpl extends FluentFutureBase {
}
