/*
 * Dispatches a click to one of three static handlers in ImageClickHandler, chosen by the mode set
 * at construction. Mode 0 selects the first handler, 1 the second, and any other value the third.
 * Every handler receives the same owner, the activity, the three image views in first, second and
 * third order, and the clicked view, so instances of this one class can serve a group of images.
 */
package com.lab.hxaudio;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片点击事件监听器，按类型分派
 */
public final class ImageGroupClickListener implements View.OnClickListener {
    public final int mode;
    public final ImageClickHandler owner;
    public final Activity activity;
    public final ImageView secondView;
    public final ImageView firstView;
    public final ImageView thirdView;

    /**
     * The image views are stored in argument order: imageView is first, imageView2 second and
     * imageView3 third, matching the order passed to every handler.
     */
    public ImageGroupClickListener(ImageClickHandler imageClickHandler, Activity activity, ImageView imageView, ImageView imageView2, ImageView imageView3, int i) {
        mode = i;
        owner = imageClickHandler;
        this.activity = activity;
        firstView = imageView;
        secondView = imageView2;
        thirdView = imageView3;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ImageClickHandler.onFirstImageClick(
                        owner,
                        activity,
                        firstView,
                        secondView,
                        thirdView,
                        view
                );
                break;
            case 1:
                ImageClickHandler.onSecondImageClick(
                        owner,
                        activity,
                        firstView,
                        secondView,
                        thirdView,
                        view
                );
                break;
            default:
                ImageClickHandler.onThirdImageClick(
                        owner,
                        activity,
                        firstView,
                        secondView,
                        thirdView,
                        view
                );
                break;
        }
    }
}
