/*
 * Presents a StickyListHeadersAdapter as a plain BaseAdapter by handing count, item, id and view
 * calls straight to the wrapped adapter. Calls not overridden here, such as getViewTypeCount or
 * hasStableIds, use BaseAdapter's defaults rather than the delegate's.
 */
package com.bridetra.platform.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter that hands the list calls on to the {@link StickyListHeadersAdapter} it wraps.
 */
class AdapterWrapper extends BaseAdapter {
	/**
	 * Package-visible, so other classes in this package can reach the wrapped adapter.
	 */
	final StickyListHeadersAdapter mDelegate;

	AdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
		this.mDelegate = delegate;
	}

	@Override
	public int getCount() {
		return mDelegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDelegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDelegate.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mDelegate.getView(position, convertView, parent);
	}
}
