package hu.soltavio.eventsbox.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swipe paging can be switched off, e.g. while a card is being dragged.
 */
public class EditableScrollViewPager extends ViewPager {
    /**
     * Starts enabled, so the pager swipes as usual until setPagingEnabled(false) is called.
     */
    private boolean mPagingEnabled = true;

    public EditableScrollViewPager(Context context) {
        super(context);
    }

    public EditableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, the touch is reported as unconsumed, so the pager never scrolls by
        // itself.
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touches to the pages themselves.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        mPagingEnabled = pagingEnabled;
    }
}
