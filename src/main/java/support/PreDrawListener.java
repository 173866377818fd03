package support;

import android.view.ViewTreeObserver;

import com.lab.hxaudio.widget.LiquidGlassCardView;

/**
 * Registered by an active glass card before each frame: when the card has moved on screen since
 * its last glass draw, the card is redrawn so its backdrop follows it.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final LiquidGlassCardView card;
    private final int[] location = new int[2];

    public PreDrawListener(LiquidGlassCardView card) {
        this.card = card;
    }

    @Override
    public boolean onPreDraw() {
        if (card.liquidGlassActive) {
            card.getLocationOnScreen(location);
            if (location[0] != card.lastScreenX || location[1] != card.lastScreenY) {
                card.invalidate();
            }
        }
        return true;
    }
}
