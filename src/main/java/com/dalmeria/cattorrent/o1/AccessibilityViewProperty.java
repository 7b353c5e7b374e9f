/*
 * Stores a value on a View in one of two ways. From API level b on, it uses the subclass's
 * frameworkSet; on older levels, it stores the value as a View tag under tagKey. The tag path
 * reads the current tag and lets shouldUpdate decide whether the new value counts as a change.
 * Only then does it make sure an accessibility delegate is installed, set the tag and report the
 * change. readShort reads from d as a ByteBuffer window that starts at b.
 */
package com.dalmeria.cattorrent.o1;

import android.os.Build;
import android.view.View;

import com.dalmeria.cattorrent.d7.f;
import com.dalmeria.cattorrent.u0.ViewCompat;

import java.nio.ByteBuffer;

/**
 * Helps store/manage custom tags for Views in a backward compatible way.
 * See {@link View#setTag(int, Object)} for more info.
 */
public abstract class AccessibilityViewProperty {
	public int tagKey;

	public int b;

	public int c;

	public Object d;

	public AccessibilityViewProperty() {
		// f.A is created only by the first instance, then reused.
		if (f.A == null) {
			f.A = new f(21);
		}
	}

	/**
	 * Reads a short from the buffer at the given offset, or 0 when the offset is out of range.
	 */
	public int readShort(final int offset) {
		// Offsets at or beyond c read as 0 instead of throwing.
		if (offset < c) {
			// The offset is relative to b, so offset 2 reads the short at b + 2.
			return ((ByteBuffer) d).getShort(b + offset);
		}
		return 0;
	}

	public abstract Object frameworkGet(View view);

	public abstract void frameworkSet(View view, Object value);

	/**
	 * Sets the tag value for the given View and the specified key
	 * @param view
	 * 		The View in question.
	 * @param value
	 * 		The tag's value to set.
	 */
	public void set(final View view, final Object value) {
		// From API level b onward, the subclass's frameworkSet stores the value directly.
		if (Build.VERSION.SDK_INT >= b) {
			frameworkSet(view, value);
			return;
		}
		Object current;
		if (Build.VERSION.SDK_INT >= b) {
			current = frameworkGet(view);
		} else {
			// Below level b, the value lives in the view's own tag under tagKey.
			current = view.getTag(tagKey);
			// A tag of the wrong class counts as no current value.
			if (!((Class) d).isInstance(current)) {
				current = null;
			}
		}
		//Test for tag Change
		if (shouldUpdate(current, value)) {
			// An existing delegate is reused or wrapped so that one is installed before the tag is
			// set.
			final View.AccessibilityDelegate delegate = ViewCompat.getAccessibilityDelegateInternal(view);
			com.dalmeria.cattorrent.u0.AccessibilityDelegateCompat delegateCompat;
			if (delegate == null) {
				delegateCompat = null;
			} else if (delegate instanceof com.dalmeria.cattorrent.u0.AccessibilityDelegateAdapter) {
				delegateCompat = ((com.dalmeria.cattorrent.u0.AccessibilityDelegateAdapter) delegate).compat;
			} else {
				delegateCompat = new com.dalmeria.cattorrent.u0.AccessibilityDelegateCompat(delegate);
			}
			// A plain AccessibilityDelegateCompat is installed when the view has no delegate.
			ViewCompat.setAccessibilityDelegate(view, delegateCompat == null ? new com.dalmeria.cattorrent.u0.AccessibilityDelegateCompat() : delegateCompat);
			view.setTag(tagKey, value);
			// c is passed as the change argument.
			ViewCompat.notifyViewAccessibilityStateChangedIfNeeded(view, c);
		}
	}

	/**
	 * Implementations return true when right should replace left.
	 */
	public abstract boolean shouldUpdate(Object left, Object right);

	/**
	 * Ignores kind, and because it does not call the no-argument constructor, it skips that
	 * constructor's creation of f.A.
	 */
	public AccessibilityViewProperty(final int kind) {
	}
}
