/*
 * Animator update listener that passes each frame, with the graph it was built for, to one of
 * three static EqualizerGraphView entry points, picked by the dispatchId fixed at construction.
 */
package com.lab.hx.ui;

import android.animation.ValueAnimator;

public final class EqualizerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int dispatchId;
    public final EqualizerGraphView graph;

    public EqualizerUpdateListener(EqualizerGraphView eqGraph, int index) {
        this.dispatchId = index;
        this.graph = eqGraph;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Id 0 goes to the colour update, 1 to the stereo morph update, and any other value,
        // negative ones included, to the morph update.
        switch (dispatchId) {
            case 0:
                EqualizerGraphView.forwardColorUpdate(graph, animation);
                break;
            case 1:
                EqualizerGraphView.forwardStereoMorphUpdate(graph, animation);
                break;
            default:
                EqualizerGraphView.forwardMorphUpdate(graph, animation);
                break;
        }
    }
}
