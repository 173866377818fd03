/*
 * Runs one of four calls chosen by kind, casting the stored Object fields to the types each call
 * needs. Kinds 0, 1 and 2 pass target and two float arrays to BandGainNestedScrollView's
 * rebuild-with-labels, frequency-update and rebuild helpers. Any other kind forwards target, first
 * and second to EmojiCompatInitializer.WhyDidTheChickenCrossTheRoad_2. If kind does not match the
 * argument types, the casts throw ClassCastException.
 */
package com.lab.hx.ui;

import androidx.emoji2.text.EmojiCompatInitializer;

import java.util.concurrent.ThreadPoolExecutor;

public final class EmojiInitTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public EmojiInitTask(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BandGainNestedScrollView.callRebuildBandsWithLabels((BandGainNestedScrollView) target, (float[]) first, (float[]) second);
                return;
            case 1:
                BandGainNestedScrollView.callPostFrequencyUpdate((BandGainNestedScrollView) target, (float[]) first, (float[]) second);
                return;
            case 2:
                BandGainNestedScrollView.callRebuildBands((BandGainNestedScrollView) target, (float[]) first, (float[]) second);
                return;
            default:
                EmojiCompatInitializer.WhyDidTheChickenCrossTheRoad_2.WhyDidTheChickenCrossTheRoad((EmojiCompatInitializer.WhyDidTheChickenCrossTheRoad_2) target, (androidx.emoji2.text.ThisIsFineDogInBurningRoom_2.uca0_uca0_2) first, (ThreadPoolExecutor) second);
        }
    }
}
