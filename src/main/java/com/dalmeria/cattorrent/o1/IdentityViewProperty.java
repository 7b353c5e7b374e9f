/*
 * Keeps its value as a view tag under the inherited tagKey, like the equals variant, but counts a
 * change whenever the two references differ.
 */
package com.dalmeria.cattorrent.o1;

import android.view.View;

public final class IdentityViewProperty extends AccessibilityViewProperty {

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
		// A change is judged by reference, so equal but distinct objects count as changed.
		return left != right;
	}
}
