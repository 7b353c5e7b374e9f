/*
 * Completes a task with the value a of a state entry once its status b is 3, 4 or 5, and leaves
 * other entries and every exception to other StateListener implementations.
 */
package com.dalmeria.cattorrent.g9;

/**
 * Handles only entries whose status b is 3, 4 or 5, passing their installation id a to
 * the completion source; never handles exceptions.
 */
public final class GetIdListener implements StateListener {
   public final com.dalmeria.cattorrent.c6.TaskCompletionSource taskCompletionSource;

   public GetIdListener(final com.dalmeria.cattorrent.c6.TaskCompletionSource taskCompletionSource) {
      this.taskCompletionSource = taskCompletionSource;
   }

   @Override
   public final boolean onStateReached(final com.dalmeria.cattorrent.h9.b entry) {
      // Returning true tells the caller this entry was consumed; any other status is left for
      // other handlers.
      switch(entry.b) {
         case 3:
         case 4:
         case 5:
            this.taskCompletionSource.trySetResult(entry.a);
            return true;
         default:
            return false;
      }
   }

   @Override
   public final boolean onException(final Exception exception) {
      // False leaves the exception for other handlers.
      return false;
   }
}
