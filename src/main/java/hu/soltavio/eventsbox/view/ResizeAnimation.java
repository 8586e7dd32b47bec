package hu.soltavio.eventsbox.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout size from its current size to the given width and height, in pixels.
 */
public class ResizeAnimation extends Animation {
    private View mView;
    private int mStartWidth;
    private int mStartHeight;
    private int mTargetWidth;
    private int mTargetHeight;

    /**
     * Must be built after layout. Before layout, width and height are 0 and the animation starts
     * from nothing.
     */
    public ResizeAnimation(View view, int width, int height) {
        mView = view;
        // The measured size, as the layout params may hold MATCH_PARENT or WRAP_CONTENT.
        mStartWidth = view.getWidth();
        mStartHeight = view.getHeight();
        mTargetWidth = width;
        mTargetHeight = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        // Linear from start to target: 100 to 300 at time 0.25 gives 150. The cast drops any
        // fraction.
        params.width = (int) (mStartWidth + (mTargetWidth - mStartWidth) * interpolatedTime);
        params.height = (int) (mStartHeight + (mTargetHeight - mStartHeight) * interpolatedTime);
        // Changed params take effect only on the next layout pass, so each frame requests one.
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // The layout size changes on every frame, so the view's bounds change too.
        return true;
    }
}
