package hu.soltavio.eventsbox.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list layout that reports scrolling past its top or bottom edge.
 */
public class OverScrollLinearLayoutManager extends LinearLayoutManager {
    private OnOverScrollListener mListener;
    private int mOverScrolled;

    public OverScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        mListener = listener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Near an edge the layout consumes less than dy; the remainder is the over-scroll.
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        mOverScrolled = reportOverScroll(mListener, mOverScrolled, dy - scrolled, state);
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A new drag, or the end of one, counts from the edge again.
        mOverScrolled = 0;
    }

    /**
     * The part of a scroll step the layout could not consume is over-scroll: negative past the
     * top, positive past the bottom. The steps of one pull add up, so the callbacks get how far
     * the list is pulled past its edge, as a positive pixel count. Returns the new total.
     */
    static int reportOverScroll(OnOverScrollListener listener, int total, int overScroll, RecyclerView.State state) {
        // Restarts the total when a step scrolled fully or points the other way. For example, -30
        // then -20 totals -50 and reports 50 past the top; a following +10 starts again at 10.
        if (overScroll == 0 || (overScroll < 0) != (total < 0)) {
            total = 0;
        }
        total += overScroll;
        // Without a listener, the total is still tracked and returned.
        if (listener != null) {
            if (total < 0) {
                listener.onTopOverScrolled(-total, state);
            } else if (total > 0) {
                listener.onBottomOverScrolled(total, state);
            }
        }
        return total;
    }
}
