/*
 * Makes the first grid item take every column, as a full-width header, while every other item
 * takes one column.
 */
package hu.soltavio.eventsbox.util;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final GridLayoutManager mLayoutManager;

    public HeaderSpanSizeLookup(GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The span count is read on each call, so a change to the layout manager's column count is
        // followed.
        return position == 0 ? mLayoutManager.getSpanCount() : 1;
    }

}
