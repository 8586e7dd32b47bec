/*
 * An interpolator that overshoots and oscillates around 1 like a spring before settling.
 */
package hu.soltavio.eventsbox.view;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {
    private float mTension;

    public SpringInterpolator() {
        mTension = 0.4f;
    }

    public SpringInterpolator(float tension) {
        mTension = tension;
    }

    @Override
    public float getInterpolation(float t) {
        // Exponentially damped sine wave that settles at 1
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - mTension / 4) * (2 * Math.PI) / mTension)) + 1;
    }
}
