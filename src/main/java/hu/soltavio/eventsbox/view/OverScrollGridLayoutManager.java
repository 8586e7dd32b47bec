/*
 * A grid layout that reports vertical scrolling past its top or bottom edge. Each scroll step's
 * unconsumed part goes to OverScrollLinearLayoutManager.reportOverScroll, which adds it to a
 * running total and calls the listener. The total starts again from zero on every scroll state
 * change.
 */
package hu.soltavio.eventsbox.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The grid counterpart of OverScrollLinearLayoutManager.
 */
public class OverScrollGridLayoutManager extends GridLayoutManager {
    private OnOverScrollListener mListener;
    private int mOverScrolled;

    public OverScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        mListener = listener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        // dy minus what the grid consumed is the over-scroll, e.g. dy -30 at the top with 0
        // consumed reports 30 past the top.
        mOverScrolled = OverScrollLinearLayoutManager.reportOverScroll(mListener, mOverScrolled, dy - scrolled, state);
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A new drag, or the end of one, counts from the edge again.
        mOverScrolled = 0;
    }
}
