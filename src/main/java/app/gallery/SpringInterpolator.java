package app.gallery;

import android.view.animation.Interpolator;

/**
 * A spring: overshoots and settles at 1 in a cosine whose swing decays exponentially. A smaller
 * amplitude settles sooner; the frequency sets how many swings happen.
 */
public final class SpringInterpolator implements Interpolator {
    public final double amplitude;
    public final int frequency;

    public SpringInterpolator(double amplitude, int frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // Time 0 always gives 0. With amplitude 0.3 and frequency 10, time 1 gives 1 - 0.036 *
        // cos(10), which is about 1.03. Amplitude must be positive, or the swing grows instead of
        // decaying.
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
