package com.lab.hx.ui;

import com.lab.hx.ui.framework.PositionSlideAnimator;

/**
 * Shared page animators. SLIDER moves the main screen's pages sideways by whole page widths.
 */
public final class PageAnimations {
    public static final PositionSlideAnimator SLIDER = new PositionSlideAnimator();

    private PageAnimations() {
    }
}
