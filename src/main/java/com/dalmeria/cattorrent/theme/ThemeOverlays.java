/*
 * Wraps a view's context in a ContextThemeWrapper that carries the overlay named by
 * materialThemeOverlay, when one is resolved. wrap passes an empty filter list to wrapWithOverlay.
 * That method reads the overlay id from the attributes and default style, then applies any
 * resolved filter styles, then applies the view's own android:theme or app theme on top. With no
 * overlay, it returns the context unchanged.
 */
package com.dalmeria.cattorrent.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dalmeria.cattorrent.p.ContextThemeWrapper;
import com.piratecats.cattorrent.R;

/**
 * Applies the correct overlay theme for the given widget.
 */
public abstract class ThemeOverlays {
  public static final int[] themeAttrs =
      {android.R.attr.theme, R.attr.theme};
  public static final int[] overlayAttrs = new int[]{R.attr.materialThemeOverlay};

  public static Context wrap(
      Context context,
      AttributeSet attributeSet,
      int defStyleAttr,
      int defStyleRes) {
    return wrapWithOverlay(
        context, attributeSet, defStyleAttr, defStyleRes, new int[]{});
  }

  public static Context wrapWithOverlay(
      Context context,
      AttributeSet attributeSet,
      int defStyleAttr,
      int defStyleRes,
      int[] filterAttrs) {
    TypedArray typedArray =
        context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
    int overlayThemeResId = typedArray.getResourceId(0, 0);
    typedArray.recycle();
    // An overlay id of 0 means none was resolved, so the original context is kept.
    boolean shouldInheritContextTheme = overlayThemeResId == 0;

    // Skips wrapping when the context is already a ContextThemeWrapper whose themeResource equals
    // this overlay id, so the same overlay is not stacked twice.
    if (!shouldInheritContextTheme &&
        !(context instanceof ContextThemeWrapper &&
            ((ContextThemeWrapper) context).themeResource == overlayThemeResId)) {
      Context overlayContext =
          new ContextThemeWrapper(context, overlayThemeResId);

      int[] filteredAttrs = new int[filterAttrs.length];
      if (filterAttrs.length > 0) {
        TypedArray filterValues = context.obtainStyledAttributes(attributeSet, filterAttrs, defStyleAttr, defStyleRes);
        for (int i = 0; i < filterAttrs.length; i++) {
          filteredAttrs[i] = filterValues.getResourceId(i, 0);
        }
        filterValues.recycle();
      }

      // Filter attributes that resolved to 0 are skipped; each non-zero style is applied with
      // force, so its values override the overlay's.
      for (int filteredAttr : filteredAttrs) {
        if (filteredAttr != 0) {
          overlayContext.getTheme().applyStyle(filteredAttr, true);
        }
      }

      int remapAttrsChecker = 0;
      // The themes are read without the default style, so only a theme set in the view's
      // attributes counts; android:theme wins when both resolve.
      TypedArray remapAttrsA = context.obtainStyledAttributes(attributeSet, themeAttrs);
      int androidThemeResId = remapAttrsA.getResourceId(remapAttrsChecker++, 0);
      int appThemeResId = remapAttrsA.getResourceId(remapAttrsChecker++, 0);
      remapAttrsA.recycle();
      int themeResId = androidThemeResId != 0 ? androidThemeResId : appThemeResId;

      // Applied last, so the view's explicit theme overrides both the overlay and the filter
      // styles.
      if (themeResId != 0) {
        overlayContext.getTheme().applyStyle(themeResId, true);
      }

      return overlayContext;
    } else {
      return context;
    }
  }
}
