package easing;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public final class InterpolatorFactory {
    /**
     * 1 gives a strong ease-out (for slides and large moves), any other value an ease-in-out.
     */
    public static Interpolator create(int type) {
        if (type == 1) {
            return new DecelerateInterpolator(2.0f);
        }
        return new AccelerateDecelerateInterpolator();
    }
}
