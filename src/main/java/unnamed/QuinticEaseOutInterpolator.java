/*
 * Eases out with (t-1)^5+1: 0 maps to 0, 1 maps to 1 and 0.5 maps to 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float input) {
        return (input - 1.0F) * (input - 1.0F) * (input - 1.0F)
                * (input - 1.0F) * (input - 1.0F) + 1.0F;
    }
}
