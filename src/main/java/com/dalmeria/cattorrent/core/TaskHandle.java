/*
 * Trace span that can start a session scope and expose an Exception through getError.
 */
package com.dalmeria.cattorrent.core;

public interface TaskHandle extends TraceSpan
{
    SpanScope startSession(String handleId, SpanOptions s, boolean handleEventName, TraceState options);


    public Exception getError();
}
