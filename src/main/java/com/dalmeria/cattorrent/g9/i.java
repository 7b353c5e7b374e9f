package com.dalmeria.cattorrent.g9;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class Utils {
   public static Utils singleton;
   /**
    * One hour in seconds, 3600, used as the minimum remaining validity.
    */
   public static final long AUTH_TOKEN_VALIDITY_BUFFER_IN_SECS = TimeUnit.HOURS.toSeconds(1L);
   /**
    * Whole input must be 39 characters: an 'A', then 38 word characters or hyphens.
    */
   public static final Pattern API_KEY_FORMAT = Pattern.compile("\\AA[\\w-]{38}\\z");
   public final com.dalmeria.cattorrent.e9.d clock;

   public Utils(final com.dalmeria.cattorrent.e9.d clock) {
      this.clock = clock;
   }

   // False only while a token is present and stays valid for at least another hour.
   public final boolean isAuthTokenExpired(final com.dalmeria.cattorrent.h9.b entry) {
      // Both sides are in seconds: f plus e must reach now plus 3600.
      if (!TextUtils.isEmpty(entry.c_2) && entry.f + entry.e >= TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + AUTH_TOKEN_VALIDITY_BUFFER_IN_SECS) {
         return false;
      }

      return true;
   }
}
