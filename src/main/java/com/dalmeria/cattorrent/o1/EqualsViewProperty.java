/*
 * Keeps its value as a view tag under the inherited tagKey, and counts a new value as a change
 * only when equals finds it different from the old one.
 */
package com.dalmeria.cattorrent.o1;

import android.view.View;

import java.util.Objects;

public final class EqualsViewProperty extends AccessibilityViewProperty {

	@Override
	public Object frameworkGet(View view) {
		return view.getTag(tagKey);
	}

	@Override
	public void frameworkSet(View view, Object value) {
		view.setTag(tagKey, value);
	}

	@Override
	public boolean shouldUpdate(final Object left, final Object right) {
		// A change means the values differ by equals. Two nulls count as unchanged.
		return (!Objects.equals(left, right));
	}
}
