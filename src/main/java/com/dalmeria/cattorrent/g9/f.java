package com.dalmeria.cattorrent.g9;

/**
 * Handles only entries whose registrationStatus is 3, 4 or 5, passing their firebaseInstallationId to
 * trySetResult; never handles exceptions.
 */
public final class f implements h {
   public final com.dalmeria.cattorrent.c6.TaskCompletionSource a;

   public f(final com.dalmeria.cattorrent.c6.TaskCompletionSource a) {
      this.a = a;
   }

   @Override
   public final boolean a(final com.dalmeria.cattorrent.h9.PersistedInstallationEntry entry) {
      // Returning true tells the caller this entry was consumed; any other status is left for
      // other handlers.
      switch(entry.registrationStatus) {
         case 3:
         case 4:
         case 5:
            this.a.trySetResult(entry.firebaseInstallationId);
            return true;
         default:
            return false;
      }
   }

   @Override
   public final boolean b(final Exception exception) {
      return false;
   }
}
