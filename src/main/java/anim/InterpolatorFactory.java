package anim;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Shared easing curves by number: 1 is an ease-out cubic (fast start, soft landing), used for
 * slides and reveals; any other number eases in and out, used for presses and dismissals.
 */
public final class InterpolatorFactory {

    private InterpolatorFactory() {
    }

    public static Interpolator create(int type) {
        if (type == 1) {
            return input -> {
                float t = 1f - input;
                return 1f - t * t * t;
            };
        }
        return new AccelerateDecelerateInterpolator();
    }
}
