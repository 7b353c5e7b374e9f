package com.dalmeria.cattorrent.g9;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class i {
   public static i d;
   /**
    * One hour in seconds, 3600, used as the minimum remaining validity.
    */
   public static final long b = TimeUnit.HOURS.toSeconds(1L);
   /**
    * Whole input must be 39 characters: an 'A', then 38 word characters or hyphens.
    */
   public static final Pattern c = Pattern.compile("\\AA[\\w-]{38}\\z");
   public final com.dalmeria.cattorrent.e9.d a;

   public i(final com.dalmeria.cattorrent.e9.d a) {
      this.a = a;
   }

   // False only while a token is present and stays valid for at least another hour.
   public final boolean a(final com.dalmeria.cattorrent.h9.b entry) {
      // Both sides are in seconds: f plus e must reach now plus 3600.
      if (!TextUtils.isEmpty(entry.c_2) && entry.f + entry.e >= TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + b) {
         return false;
      }

      return true;
   }
}
