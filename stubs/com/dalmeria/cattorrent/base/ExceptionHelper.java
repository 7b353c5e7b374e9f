// Stand-in for a library helper (androidx/guava internals) that turns a message's object into the exception to throw.
package com.dalmeria.cattorrent.base;

public final class ExceptionHelper {
    public static RuntimeException asThrowable(Object obj) {
        return null;
    }
}
