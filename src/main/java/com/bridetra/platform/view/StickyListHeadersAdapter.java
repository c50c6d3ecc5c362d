package com.bridetra.platform.view;

import android.widget.ListAdapter;

/**
 * Adapter of a list with sticky section headers.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
}
