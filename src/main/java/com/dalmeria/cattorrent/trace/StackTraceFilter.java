package com.dalmeria.cattorrent.trace;

/**
 * A filter for an array of {@code StackTraceElement} instances.
 */
public interface StackTraceFilter {

    /**
     * Filter a stack trace.
     *
     * @param original the original stack trace
     * @return a filtered stack trace
     */
    StackTraceElement[] filter(StackTraceElement[] original);
}
