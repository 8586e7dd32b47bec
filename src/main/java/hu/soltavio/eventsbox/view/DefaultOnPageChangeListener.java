package hu.soltavio.eventsbox.view;

import android.support.v4.view.ViewPager;

/**
 * Does nothing, so callers override only the callback they need.
 */
public class DefaultOnPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Subclasses override any of these three callbacks; the others stay no-ops.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
