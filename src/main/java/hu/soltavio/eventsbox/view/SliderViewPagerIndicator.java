/*
 * A thin ViewPager indicator: a rounded slider one page-slot wide moves across the view's width as
 * pages scroll. setViewPager registers a listener that stores the fractional scroll position and
 * invalidates the view. onDraw turns that position into the slider's left edge, using the width
 * recorded in onMeasure and the count from setPageCount. Nothing is drawn while the width or the
 * page count is zero.
 */
package hu.soltavio.eventsbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import hu.soltavio.eventsbox.R;
import hu.soltavio.eventsbox.util.PaintUtil;
import hu.soltavio.eventsbox.util.ViewUtil;

public class SliderViewPagerIndicator extends View {

    private Paint mForegroundPaint;
    private Paint mBackgroundPaint;
    private float mForegroundHeight;
    private float mRadius;
    private RectF mSliderRect;
    private int mPageCount;
    private int mCurrentPage;
    private int mMaxWidth;
    /**
     * The fractional page position, e.g. 1.25 when a quarter of the way from page 1 to page 2;
     * drawing is based on this value.
     */
    private float mPageOffset;
    public SliderViewPagerIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public SliderViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SliderViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setForegroundColor(@ColorInt int color) {
        // This only replaces the paint, so the new color appears on the next redraw.
        mForegroundPaint = PaintUtil.getSolidFillPaint(color);
    }

    private void init(Context context, AttributeSet attrs) {
        float strokeWidth;
        int foregroundColor;
        int backgroundColor;
        // When an attribute is not set in XML, the height falls back to 4dp, the stroke to 1dp and
        // both colors to white.
        TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.SliderViewPagerIndicator);
        if (typedArray != null) {
            mForegroundHeight = typedArray.getDimension(R.styleable.SliderViewPagerIndicator_sliderHeight, ViewUtil.dpToPx(context, 4));
            strokeWidth = typedArray.getDimension(R.styleable.SliderViewPagerIndicator_sliderStrokeWidth, ViewUtil.dpToPx(context, 1));
            foregroundColor = typedArray.getColor(R.styleable.SliderViewPagerIndicator_sliderForegroundColor, Color.WHITE);
            backgroundColor = typedArray.getColor(R.styleable.SliderViewPagerIndicator_sliderBackgroundColor, Color.WHITE);
            typedArray.recycle();
        } else {
            mForegroundHeight = ViewUtil.dpToPx(context, 4);
            strokeWidth = ViewUtil.dpToPx(context, 4);
            foregroundColor = Color.WHITE;
            backgroundColor = ViewUtil.adjustAlpha(foregroundColor, 0.5f);
        }
        // A radius of half the height makes both ends of the slider semicircular.
        mRadius = mForegroundHeight / 2;
        mForegroundPaint = PaintUtil.getSolidFillPaint(foregroundColor);
        mBackgroundPaint = PaintUtil.getSolidStrokePaint(backgroundColor, strokeWidth);
        mSliderRect = new RectF(0,0,0,mForegroundHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMaxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height is forced to exactly the slider height whatever the parent offers, while the
        // offered width becomes the full track.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)mForegroundHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMaxWidth == 0 || mPageCount == 0) {
            return;
        }
        // With a width of 1000 and 3 pages each slot is 333.3, so the last one ends at the right
        // edge.
        float singleItemWidth = (float) mMaxWidth / mPageCount;
        // With a width of 1000, 4 pages and an offset of 1.5, each slot is 250 wide, so the slider
        // spans 375 to 625.
        mSliderRect.left = mPageOffset * singleItemWidth;
        mSliderRect.right = mSliderRect.left + singleItemWidth;
        canvas.drawRoundRect(mSliderRect, mRadius, mRadius, mForegroundPaint);
    }

    public int getPageCount() {
        return mPageCount;
    }

    public void setPageCount(int pageCount) {
        // The new count takes effect at the next redraw; a count of zero hides the slider.
        mPageCount = pageCount;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left edge and positionOffset its fraction in [0,1),
                // so their sum moves the slider smoothly between slots.
                mPageOffset = position + positionOffset;
                SliderViewPagerIndicator.this.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // mCurrentPage is only stored; the drawing follows mPageOffset.
                mCurrentPage = position;
                SliderViewPagerIndicator.this.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
