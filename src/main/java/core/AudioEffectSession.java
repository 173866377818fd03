/*
 * Holds the standard effect, the supplemental DAP route and the DynamicsProcessing controller
 * opened together, with one closed flag gating all use. syncDap checks that the session is open
 * and the route connected. It then writes the two EQs in tenths of a dB and the three module value
 * lists for one device, before any change to the enable state. close releases every held native
 * resource; afterwards checkOpen throws and isDapAvailable returns false.
 */
package core;

/** The three controllers opened together: standard effect, supplemental DAP route, DynamicsProcessing. */
public final class AudioEffectSession {
    public final StandardEffectResult standardEffect;
    public final SupplementalRoute supplementalRoute;
    public final DynamicProcessingController dynamicProcessing;
    public final String message;
    /**
     * Volatile so that a close on one thread is seen by checks on other threads.
     */
    public volatile boolean closed;

    public AudioEffectSession(StandardEffectResult standardEffect, SupplementalRoute supplementalRoute,
            DynamicProcessingController dynamicProcessing, String message) {
        this.standardEffect = standardEffect;
        this.supplementalRoute = supplementalRoute;
        this.dynamicProcessing = dynamicProcessing;
        this.message = message;
    }

    public boolean isDapAvailable() {
        return !closed && supplementalRoute.connected;
    }

    public void checkOpen() {
        if (closed) {
            throw new IllegalStateException("AudioEffect session already closed");
        }
    }

    public void close() {
        if (closed) {
            return;
        }
        // Set before releasing, so a repeated close returns at once.
        closed = true;
        if (standardEffect.effect != null) {
            standardEffect.effect.release();
        }
        if (supplementalRoute.info != null) {
            supplementalRoute.info.close();
        }
        if (supplementalRoute.effect != null) {
            supplementalRoute.effect.release();
        }
        if (dynamicProcessing.effect != null) {
            dynamicProcessing.effect.release();
        }
    }

    private static int[] tenths(float[] gains) {
        int[] values = new int[gains.length];
        for (int i = 0; i < gains.length; i++) {
            // Math.round rounds halves up: 1.25 dB gives 12.5 and then 13, and -0.35 gives -3.5
            // and then -3.
            values[i] = Math.round(gains[i] * 10f);
        }
        return values;
    }

    /**
     * Writes the DAP EQ and modules for the output device. The effect is switched on when asked
     * (enableEffect) and switched off while bypassed.
     */
    public void syncDap(float[] preGains, float[] postGains, boolean bypassed, BassEnhancerConfig bassEnhancer,
            DolbyAdvancedConfig advanced, GameDapConfig game, int device, boolean enableEffect) {
        checkOpen();
        SupplementalRoute route = supplementalRoute;
        if (!route.connected) {
            throw new IllegalStateException("DAP control is unavailable");
        }
        route.setValues(device, SupplementalRoute.TAG_PRE_EQ, tenths(preGains));
        route.setValues(device, SupplementalRoute.TAG_POST_EQ, tenths(postGains));
        route.setValues(device, SupplementalRoute.TAG_BASS_ENHANCER, bassEnhancer.values());
        route.setValues(device, SupplementalRoute.TAG_ADVANCED, advanced.values());
        route.setValues(device, SupplementalRoute.TAG_GAME, game.values());
        // With enableEffect false and bypassed false, the enable state is left as it is; bypassed
        // switches the effect off even when enabling was not asked for.
        if (enableEffect || bypassed) {
            route.setEnabled(!bypassed);
        }
    }

    /** A failed sync step: always rethrown as a SyncException, so the service rebinds later. */
    public static void onSyncFailure(boolean enabled, boolean bypassed, String label, Throwable error) {
        // Never returns normally; the original error stays attached as the cause.
        throw new SyncException(label + " failed (enabled=" + enabled + ", bypassed=" + bypassed + ")", error);
    }
}
