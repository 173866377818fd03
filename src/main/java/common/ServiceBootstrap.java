package common;

import android.view.View;

import x.AppSupport;

/**
 * Theme lookups for the widgets.
 */
public final class ServiceBootstrap {

    private ServiceBootstrap() {
    }

    /** The colour that the view's theme gives the attribute. */
    public static int resolveColor(View view, int attr) {
        return AppSupport.resolveColor(view, attr);
    }
}
