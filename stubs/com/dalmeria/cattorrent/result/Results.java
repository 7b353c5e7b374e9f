// Stand-in for kotlin Result's failure wrapper.
package com.dalmeria.cattorrent.result;

public final class Results {
    private Results() {
    }

    public static Object failure(Throwable exception) {
        return new Failure(exception);
    }

    /** kotlin.Result.Failure */
    public static final class Failure {
        /**
         * Failure has no equals in this stub, so failures compare by identity. Kotlin's Failure
         * compares by exception.
         */
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
