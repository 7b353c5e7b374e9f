package com.dalmeria.cattorrent.o1;

import android.view.View;

public final class b extends c {

	@Override
	public Object b(View view) {
		return view.getTag(a);
	}

	@Override
	public void c(View view, Object value) {
		view.setTag(a, value);
	}

	@Override
	public boolean e(final Object left, final Object right) {
		// A change is judged by reference, so equal but distinct objects count as changed.
		return left != right;
	}
}
