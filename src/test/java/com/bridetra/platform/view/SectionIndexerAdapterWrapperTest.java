/*
 * Checks that SectionIndexerAdapterWrapper passes section lookups and ordinary list calls through
 * to the adapter it wraps, and that its constructor rejects an adapter without SectionIndexer.
 * Both tests build the adapter on the Robolectric application context.
 */
package com.bridetra.platform.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionIndexerAdapterWrapperTest {
    /**
     * Implements StickyListHeadersAdapter but not SectionIndexer, and holds three fixed rows: Ann,
     * Amy and Bob.
     */
    private static class Names extends ArrayAdapter<String> implements StickyListHeadersAdapter {
        Names(Context context) {
            super(context, android.R.layout.simple_list_item_1, new String[]{"Ann", "Amy", "Bob"});
        }
    }

    private static class IndexedNames extends Names implements SectionIndexer {
        IndexedNames(Context context) {
            super(context);
        }

        public Object[] getSections() {
            return new String[]{"A", "B"};
        }

        /**
         * Section A starts at row 0, and section B starts at row 2, where Bob sits.
         */
        public int getPositionForSection(int section) {
            return section == 0 ? 0 : 2;
        }

        /**
         * Rows 0 and 1 (Ann, Amy) give section 0 and row 2 gives section 1, which matches the
         * positions above.
         */
        public int getSectionForPosition(int position) {
            return position < 2 ? 0 : 1;
        }
    }

    @Test
    public void forwardsTheSectionCallsAndTheListCalls() {
        Context context = RuntimeEnvironment.getApplication();
        SectionIndexerAdapterWrapper wrapper = new SectionIndexerAdapterWrapper(context, new IndexedNames(context));
        assertArrayEquals(new String[]{"A", "B"}, wrapper.getSections());
        // The expected values are the ones IndexedNames returns itself, so equality shows the call
        // reached it: section 1 gives row 2, and row 2 gives section 1.
        assertEquals(2, wrapper.getPositionForSection(1));
        assertEquals(1, wrapper.getSectionForPosition(2));
        assertEquals(3, wrapper.getCount());
        assertEquals("Bob", wrapper.getItem(2));
    }

    /**
     * The constructor is expected to throw ClassCastException when it is handed Names, which lacks
     * SectionIndexer.
     */
    @Test(expected = ClassCastException.class)
    public void refusesAnAdapterThatIsNotASectionIndexer() {
        Context context = RuntimeEnvironment.getApplication();
        new SectionIndexerAdapterWrapper(context, new Names(context));
    }
}
