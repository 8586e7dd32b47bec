/*
 * A CardView whose children can be cut off from touch gestures on demand: once setIntercept turns
 * interception on, the card takes gestures below the top 48dp, while touches inside that strip
 * still reach the children.
 */
package hu.soltavio.eventsbox.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import hu.soltavio.eventsbox.util.ViewUtil;

public class InterceptTouchCardView extends CardView {
    private float mAllowedY;
    private boolean mIntercept;

    public InterceptTouchCardView(Context context) {
        super(context);
        init();
    }

    public InterceptTouchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterceptTouchCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The threshold is converted to pixels once, at construction, because MotionEvent
        // coordinates are in pixels.
        mAllowedY = ViewUtil.dpToPx(getContext(), 48);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches in the top strip always go to the children
        if (ev.getY() < mAllowedY) {
            return false;
        }
        return mIntercept;
    }

    public boolean isIntercept() {
        return mIntercept;
    }

    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }
}
