/*
 * Adds SectionIndexer support to an AdapterWrapper by casting the wrapped adapter once and passing
 * each section query straight to it, so fast-scroll sections match the inner adapter.
 */
package com.bridetra.platform.view;

import android.content.Context;
import android.widget.SectionIndexer;

/**
 * Wraps a {@link android.widget.SectionIndexer} {@link android.widget.Adapter} and forwards
 * the section calls to the wrapped adapter.
 */
class SectionIndexerAdapterWrapper extends AdapterWrapper implements SectionIndexer {

	final SectionIndexer mSectionIndexerDelegate;

	SectionIndexerAdapterWrapper(final Context context, final StickyListHeadersAdapter adapter) {
		super(context, adapter);
		// The cast throws ClassCastException here if the given adapter does not also implement
		// SectionIndexer.
		mSectionIndexerDelegate = (SectionIndexer) adapter;
	}

	@Override
	public int getPositionForSection(final int sectionIndex) {
		return mSectionIndexerDelegate.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(final int position) {
		return mSectionIndexerDelegate.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return mSectionIndexerDelegate.getSections();
	}

}
