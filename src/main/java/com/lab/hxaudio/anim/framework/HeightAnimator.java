package com.lab.hxaudio.anim.framework;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates the layout height in pixels from one value to another.
 */
public class HeightAnimator {
    public void animate(View view, int from, int to, long durationMs) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(durationMs);
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (Integer) a.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.start();
    }
}
