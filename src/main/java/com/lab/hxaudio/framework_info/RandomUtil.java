package com.lab.hxaudio.framework_info;

import java.util.Random;

public final class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * A uniformly chosen whole number from min to max, both included.
     */
    public static int randomBetween(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
