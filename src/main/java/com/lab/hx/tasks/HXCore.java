/*
 * Runs an Android foreground service that keeps one two-channel DynamicsProcessing effect shaped
 * by equaliser settings and by the music volume. Static setters write gains into the pre-EQ,
 * left/right and post-EQ band objects, raise dirty flags under a shared lock and schedule a 16
 * ms-delayed flush on a dedicated apply thread. That flush pushes the objects to the effect and
 * adds the loudspeaker, corner and de-esser terms to copies on the way. The service instance polls
 * the music volume and the output devices every 400 ms, turns the volume into a factor that scales
 * the low-band gains and the input gain, and keeps a volume notification current. initHXCore must
 * run first: until it builds the effect and the apply thread, most setters return early or only
 * store values.
 */
package com.lab.hx.tasks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lab.hxaudio.DrawableIds;
import com.lab.hxaudio.HXAccessibilityService;
import com.lab.hxaudio.MainActivity;
import com.lab.hxaudio.StringIds;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Nearly all state is static, so UI code can call the setters without a service reference. The
 * Service instance owns only the poll thread, the wake lock, the audio manager and the
 * notification, and onDestroy also quits the shared apply thread.
 */
public class HXCore extends Service {

    /**
     * Result of the mono curve setters. freqs is a copy of the pre-EQ centres, and gains holds the
     * per-band base dB before volume scaling, or zeros when nothing could be applied.
     */
    public static final class FreqGainPair {
        public final float[] freqs;
        public final float[] gains;
        public FreqGainPair(float[] f, float[] g) { this.freqs = f; this.gains = g; }
    }

    /**
     * Left and right curves returned by the stereo setters and by fromCurrent. The explicit
     * getters return the same arrays as the record accessors, with no copying.
     */
    public record FreqCurves(float[] freqs, float[] leftGains, float[] rightFreqs, float[] rightGains) {
        public float[] getFreqs() { return freqs; }
        public float[] getLeftGains() { return leftGains; }
        public float[] getRightFreqs() { return rightFreqs; }
        public float[] getRightGains() { return rightGains; }
        /**
         * Resamples the stored base curves onto the merged frequency grid by log-linear
         * interpolation, so the result has no volume scaling and no loudspeaker, corner or
         * de-esser terms. Grid points below 50 Hz take the 50 Hz gain because interpolateLogLinear
         * clamps at the ends.
         */
        public static FreqCurves fromCurrent(){
            float[] grid = getFrequencyGrid();
            float[] leftOut = new float[grid.length];
            float[] rightOut = new float[grid.length];
            float[] xs = preEqFreqs;
            if (stereoMode) {
                float[] lg = leftCurveGains;
                float[] rg = rightCurveGains;
                for (int idx=0; idx<grid.length; idx++) {
                    float f = grid[idx];
                    leftOut[idx] = interpolateLogLinear(xs, lg, f);
                    rightOut[idx] = interpolateLogLinear(xs, rg, f);
                }
            } else {
                // In mono mode the right curve is the same interpolated values as the left, taken
                // from preBaseGains.
                float[] baseGains = preBaseGains;
                for (int idx=0; idx<grid.length; idx++) {
                    leftOut[idx] = interpolateLogLinear(xs, baseGains, grid[idx]);
                    rightOut[idx] = leftOut[idx];
                }
            }
            // Each curve gets its own clone of the grid, so a caller that edits one frequency
            // array does not change the other.
            return new FreqCurves(grid.clone(), leftOut, grid.clone(), rightOut);
        }
    }

    /**
     * Per-channel multipliers for the LF, MF and HF regions. applyStereoPreset blends them by the
     * crossover weights of each band, so a value of 1 everywhere leaves a curve unchanged.
     */
    public static final class StereoBias {

        public float lfLeft = 1f, mfLeft = 1f, hfLeft = 1f, lfRight = 1f, mfRight = 1f, hfRight = 1f;
        public StereoBias() {}
        public StereoBias(float lfL, float mfL, float hfL, float lfR, float mfR, float hfR) {
            this.lfLeft = lfL; this.mfLeft = mfL; this.hfLeft = hfL; this.lfRight = lfR; this.mfRight = mfR; this.hfRight = hfR;
        }
    }

    /**
     * Bypass switch for the whole effect. Turning it off only disables the effect object. Turning
     * it on re-enables the effect and re-pushes input gains, base gains, volume scaling and every
     * EQ path, because setters keep changing the band objects while it is off.
     */
    public static final class MasterSwitch {
        /**
         * Starts true, matching initHXCore enabling the effect, so a first setEnabled(true) logs
         * and returns without re-pushing anything.
         */
        private static volatile boolean enabled = true;

        public static void setEnabled(boolean on) {
            if (enabled == on) {
                Log.d(LOG_TAG, "EffectMasterSwitch: no-op, already ".concat(on ? "ENABLED" : "DISABLED"));
                return;
            }
            enabled = on;
            if (!on) {
                // Disabling touches only the effect object, and a null effect before initHXCore
                // just leaves the flag changed. Band objects and stored gains stay as they are.
                try {
                    AudioEffect dp = dynamicsProcessing;
                    if (dp != null) dp.setEnabled(false);
                } catch (Throwable t) {
                    Log.w(LOG_TAG, "EffectMasterSwitch: disable dp failed: " + t);
                }
                Log.d(LOG_TAG, "EffectMasterSwitch: all effects DISABLED (bypassed).");
                return;
            }
            try {
                AudioEffect dp = dynamicsProcessing;
                if (dp != null) dp.setEnabled(true);
            } catch (Throwable t) {
                Log.w(LOG_TAG, "EffectMasterSwitch: enable dp failed: " + t);
            }
            // Each stage has its own try, so one failure does not skip the later ones.
            try {
                applyInputGains();
            } catch (Throwable t) {
                Log.w(LOG_TAG, "EffectMasterSwitch: applyInputGains failed: " + t);
            }
            // Order matters: restoreNonDynamicGains writes the unscaled bases back, then
            // applyDynamicVolumeScaling rescales them for volumeT. The reverse order would leave
            // unscaled base gains in place while volume linking is on.
            try {
                restoreNonDynamicGains();
            } catch (Throwable t) {
                Log.w(LOG_TAG, "EffectMasterSwitch: restoreNonDynamicGains failed: " + t);
            }
            try {
                applyDynamicVolumeScaling();
            } catch (Throwable t) {
                Log.w(LOG_TAG, "EffectMasterSwitch: applyDynamicVolumeScaling failed: " + t);
            }
            try {
                // All four flags are raised, so the next flushes push the post EQ and whichever
                // pre-EQ path the current mode uses, even when no setter ran while the switch was
                // off.
                synchronized (lock) {
                    postEqDirty = true;
                    preEqDirty = true;
                    leftBandDirty = true;
                    rightBandDirty = true;
                }
                schedulePostEqFlush();
                schedulePreEqFlush();
            } catch (Throwable t) {
                Log.w(LOG_TAG, "EffectMasterSwitch: schedule flush failed: " + t);
            }
            Log.d(LOG_TAG, "EffectMasterSwitch: all effects ENABLED and state re-applied.");
        }

        public static boolean isEnabled() {
            return enabled;
        }
    }

    private static final String LOG_TAG = "HXCore";
    private static final String CHANNEL_ID = "hxcore_volume_channel";
    private static final int NOTIFICATION_ID = 44033;

    /**
     * Bounds in milliseconds for the random delay of cloudPollTask, 5 to 15 minutes.
     * cloudRefreshMs is how old the last pick may get before a new one is drawn.
     */
    private static final long cloudMinMs = 5 * 60_000;
    private static final long cloudMaxMs = 15 * 60_000;
    private static final long cloudRefreshMs = 60_000;

    /**
     * Period of volumePollTask. Each run holds the partial wake lock for at most
     * wakeLockTimeoutMs.
     */
    private static final long pollDelayMs = 400;

    private static final long wakeLockTimeoutMs = 2000;

    /**
     * UI band centres in Hz, indexed 0..10 by setBandGain. buildBandMap assigns every post-EQ band
     * to one of them.
     */
    public static final float[] uiBandCenters = new float[] { 31, 50, 155, 250, 500, 650, 1000, 2000, 5000, 8000, 16000 };
    public static final int uiBandCount = uiBandCenters.length;

    public static final float[] alternateBandCenters = new float[] { 25, 40, 80, 141, 360, 500, 1000, 2000, 5000, 8000, 16000 };

    /**
     * Cutoffs of the 69 post-EQ bands, in ascending order. Index i here is the index used for
     * postEq.getBand and storedPostGains.
     */
    private static final float[] postEqFreqs = new float[] {
            20, 50, 155, 250, 500,
            720, 850, 950,
            1150, 1250, 1350, 1450, 1550, 1650, 1750, 1850, 1950,
            2050, 2150, 2250, 2350, 2450, 2550, 2650, 2750, 2850, 2950,
            3050, 3150, 3250, 3350, 3450, 3550, 3650, 3750, 3850, 3950,
            4050, 4150, 4250, 4350, 4450, 4550, 4650, 4750, 4850, 4950,
            5000, 5500, 6000, 6500, 6900, 7500, 8200, 8500, 9000, 9500,
            10000, 11000, 12000, 13000, 14000, 15000, 16000, 17000, 18000, 19000, 20000, 22050
    };
    private static final int postEqBandCount = postEqFreqs.length;

    /**
     * Cutoffs of the 71 pre-EQ bands, in ascending order. preEq, leftEq, rightEq and the three
     * pre-EQ base arrays all share this indexing, and every per-band weight and extra term is
     * evaluated at these values.
     */
    private static final float[] preEqFreqs = new float[] {
            50, 140.7f, 234.4f, 328.4f, 422.0f, 517.0f, 610.0f, 710.0f, 800.0f, 900.0f, 1150.0f, 1250f,
            1350.0f, 1450.0f, 1550.0f, 1650.0f, 1750.0f, 1850.0f, 1950.0f,
            2050.0f, 2150.0f, 2250.0f, 2350.0f, 2450.0f, 2550.0f, 2650.0f, 2750.0f, 2850.0f, 2950.0f,
            3050.0f, 3150.0f, 3250.0f, 3350.0f, 3450.0f, 3550.0f, 3650.0f, 3750.0f, 3850.0f, 3950.0f,
            4050.0f, 4150.0f, 4250.0f, 4350.0f, 4450.0f, 4550.0f, 4650.0f, 4750.0f, 4850.0f, 4950.0f,
            5000.0f, 5500.0f, 6000.0f, 6500.0f, 6900.0f, 7500.0f, 8200.0f, 8500.0f, 9000.0f, 9500.0f,
            10000.0f, 11000.0f, 12000.0f, 13000.0f, 14000.0f, 15000.0f, 16000.0f, 17000.0f, 18000.0f, 19000.0f, 20000.0f, 22050.0f
    };

    /**
     * Cutoffs of the 86 MBC bands. Apart from configuring mbc in initHXCore, they only feed the
     * merged grid and countUniqueBands.
     */
    private static final float[] mbcFreqs = new float[] {
            20.0f, 70.0f, 160.0f, 260.0f, 360.0f, 470.0f, 550.0f, 680.0f, 750.0f, 860.0f, 970.0f, 1100.0f, 1200.0f, 1300.0f,
            1400.0f, 1500.0f, 1600.0f, 1700.0f, 1800.0f, 1900.0f, 2000.0f, 2100.0f, 2200.0f, 2300.0f, 2400.0f,
            2500.0f, 2600.0f, 2700.0f, 2800.0f, 2900.0f, 3000.0f, 3100.0f, 3200.0f, 3300.0f, 3400.0f, 3500.0f,
            3600.0f, 3700.0f, 3800.0f, 3900.0f, 4000.0f, 4100.0f, 4200.0f, 4300.0f, 4400.0f, 4500.0f, 4600.0f,
            4700.0f, 4800.0f, 4900.0f, 5100.0f, 5200.0f, 5300.0f, 5400.0f, 5600.0f, 5700.0f, 5800.0f, 5900.0f,
            6100.0f, 6200.0f, 6300.0f, 6400.0f, 6600.0f, 6700.0f, 6800.0f, 7400.0f, 7600.0f, 7700.0f, 7800.0f,
            7900.0f, 8000.0f, 8400.0f, 9350.0f, 9600.0f, 10000.0f, 11000.0f, 12000.0f, 13000.0f, 14000.0f, 15000.0f,
            16000.0f, 17000.0f, 18000.0f, 19000.0f, 20000.0f, 22050.0f
    };

    private static final int preEqBandCount = preEqFreqs.length;
    private static final int mbcBandCount = mbcFreqs.length;

    /**
     * Built once by getFrequencyGrid under the class lock. It is volatile so the unlocked fast
     * path sees a fully built array.
     */
    private static volatile float[] frequencyGridCache;
    /**
     * bandMap[ui] lists the post-EQ band indices for UI band ui. It is null until initHXCore, and
     * while it is null setBandGain returns early and the scaling and restore methods skip the post
     * EQ.
     */
    private static int[][] bandMap;
    private static volatile boolean serviceStarted = false;

    /**
     * When false, low bands keep their base gains at any volume. onVolumeChanged still updates
     * volumeT, so re-enabling can scale at once.
     */
    private static volatile boolean volumeLinkedEqEnabled = true;
    /**
     * Selects the live pre-EQ path. True pushes leftEq and rightEq to channels 0 and 1 from the
     * left and right curve arrays. False pushes preEq to all channels from preBaseGains.
     */
    private static volatile boolean stereoMode = false;

    /**
     * Shape limits and the post-EQ low-band factor. postScale = 1 - volumeT * 1.9, so it runs from
     * 1 at t=0 through 0 near t=0.526 to -0.9 at t=1.
     */
    private static final float minCurveShape = 0.1f,
            maxCurveShape = 10.0f,
            dynamicScaleFactor = 1.9f;

    /**
     * Pre-EQ low bands are multiplied by 1 + volumeT * 0.23 * lowBandWeight, so a band well below
     * 250 Hz reaches 1.23 times its base gain at t=1.
     */
    private static final float volumeLinkScale = 0.23f;
    /**
     * Volume breakpoints in percent for volumeToDynamicT, plus the amplitudes in dB and centres in
     * Hz of the corner, loudspeaker and de-esser shapes.
     */
    private static final float quietVolumeFloor = 27f,
            midVolumeKnee = 70f,
            boostDb = 6.5f,
            loudspeakerDb = 6.5f,
            loudspeakerRefHz = 140f,
            cornerFreqHz = 206f,
            deEsserCenterHz = 7800f,
            deEsserDepthDb = 6f;

    /**
     * Coalescing window: setter calls that land before a scheduled flush runs are all pushed by
     * that single flush.
     */
    private static final long flushDelayMs = 16L;

    /**
     * Exponent for both halves of volumeToDynamicT. setVolumeCurveShape keeps it within 0.1..10.
     */
    private static float volumeCurveShape = 2.0f;

    /**
     * Thread that runs every push to the effect. ensureApplyThread creates it once and onDestroy
     * quits it.
     */
    private static HandlerThread dpApplyThread;
    private static Handler dpApplyHandler;

    /**
     * Setters raise these flags under lock, and each flush reads and clears its flags in one
     * locked step. A flag raised after that step survives for the next flush.
     */
    private static volatile boolean preEqDirty = false;
    private static volatile boolean leftBandDirty = false;
    private static volatile boolean rightBandDirty = false;
    private static volatile boolean postEqDirty = false;
    private static final Object lock = new Object();

    /**
     * Volume factor in 0..1 from volumeToDynamicT. onVolumeChanged writes it, and every setter
     * that scales low bands reads it.
     */
    private static volatile float volumeT = 0f;

    /**
     * The input gain of each channel is baseInputGainDb plus that channel's pan term.
     */
    private static volatile float baseInputGainDb = 0f;
    private static volatile float panLeftDb = 0f;
    private static volatile float panRightDb = 0f;
    private static final float panDbPerUnit = 6f;

    /**
     * storedPostGains holds the unscaled gains of the post-EQ bands under UI bands 0..2, and the
     * other three arrays hold the unscaled mono, left and right pre-EQ curves. Volume scaling is
     * always recomputed from these arrays rather than from the band objects, so repeated scaling
     * does not compound.
     */
    private static final float[] storedPostGains = new float[postEqBandCount];
    private static final float[] preBaseGains    = new float[preEqBandCount];
    private static final float[] leftCurveGains  = new float[preEqBandCount];
    private static final float[] rightCurveGains = new float[preEqBandCount];

    /**
     * Peak input boost in dB read by inputGainForVolume, either 0 or 12.5 through setBoostEnabled.
     */
    public static float lfBoostDb = 0f;

    /**
     * Keys for the built-in curve tables and the stereo bias table. FROM_FILE's curve is replaced
     * by updateFromFileCurve.
     */
    public enum StereoPreset {
        HARMAN_2023,
        JBL_PS3300,
        MOONDROP_CHU2,

        NORMAL,

        FROM_FILE,
        MACBOOK_PRO
    }

    /**
     * Knot frequencies in ascending Hz and gains in dB for the spline in curveGainAt. logFreqs and
     * slopes are filled by prepareCurve or updateFromFileCurve, and prepared marks them ready.
     */
    public static final class CurveTable {
        final float[] freqs;
        final float[] gains;
        final double[] logFreqs;
        final float[] slopes;
        volatile boolean prepared;
        public CurveTable(float[] f, float[] g){
            freqs=f;
            gains=g;
            logFreqs=new double[f.length];
            slopes=new float[f.length];
            prepared=false;
        }
    }
    /**
     * Read by curveGainAt, whose binary search needs each freqs array in ascending order.
     */
    private static final Map<StereoPreset, CurveTable> curveTables = new EnumMap<>(StereoPreset.class);
    /**
     * Prepared table from updateFromFileCurve. curveGainAt prefers it over the map entry for
     * FROM_FILE.
     */
    private static volatile CurveTable fileCurve = null;

    static {

        // Except FROM_FILE, each built-in table runs from 20 Hz to 22050 Hz in ascending order,
        // with as many gains as frequencies.
        curveTables.put(StereoPreset.HARMAN_2023, new CurveTable(new float[]{20,60,120,200,350,500,800,1000,1500,2500,4000,7000,10000,16000,22050},
                new float[]{2,2,3.8f,4.7f,2.8f,2.0f,0.2f,-1.2f,2.6f,5.3f,2.8f,1.5f,3.2f,3.0f,2.5f}));
        curveTables.put(StereoPreset.JBL_PS3300, new CurveTable(new float[]{20,50,120,220,400,800,1500,3000,6000,10000,16000,22050},
                new float[]{1.5f,2.2f,3.5f,3.0f,1.8f,0.0f,1.0f,2.8f,2.0f,1.3f,2.2f,2.0f}));
        curveTables.put(StereoPreset.MOONDROP_CHU2, new CurveTable(new float[]{20,60,120,200,400,800,1200,2500,5000,8000,12000,16000,22050},
                new float[]{1.0f,1.6f,2.2f,1.5f,0.5f,0.0f,0.8f,2.6f,2.1f,1.4f,2.2f,2,1.8f}));

        curveTables.put(StereoPreset.NORMAL, new CurveTable(
                new float[]{ 20,  50,  60, 120, 200, 350, 500, 800, 1000, 1500, 2500, 4000, 6000, 7000,10000,16000,22050},
                new float[]{  1.75f,  1.9f,  2.0f,  3.65f,  3.7f,  2.3f,  1.5f, 0.1f,   -.4f,  1.8f, 3.8f,  2.6f,  2, 1.5f,2.25f,  2.6f,  2.25f }
        ));
        // A single 0 dB knot at 1000 Hz. computeSplineSlopes gives it slope 0, so curveGainAt
        // returns 0 dB at every frequency until a file curve is installed.
        curveTables.put(StereoPreset.FROM_FILE, new CurveTable(new float[]{1000}, new float[]{0}));
        curveTables.put(StereoPreset.MACBOOK_PRO, new CurveTable(
                new float[]{20, 40, 60, 100, 150, 220, 350, 500, 800, 1000, 1500, 2500, 3500, 4000, 6000, 8000, 10000, 16000, 22050},
                new float[]{4.8f, 4.6f, 4.2f, 3.8f, 3.0f, 2.0f, 0.8f, 0.0f, 0.0f, 0.0f, -0.5f, -0.9f, -1.0f, -0.8f, 0.3f, 0.8f, 1.2f, 1.3f, 1.1f}));
    }

    /**
     * Mono preset and strength used by setCurvesPreset and the setCurveStrength paths. A null
     * preset means the mono curve is cleared.
     */
    private static StereoPreset currentPreset = null;
    private static float curveStrength = 1.0f;

    /**
     * Kept by applyStereoPreset so the stereo strength and bias setters can rebuild the same
     * preset. null clears both channels.
     */
    private static StereoPreset stereoPreset = null;
    private static float stereoStrength = 1.0f;
    /**
     * Shared LF/MF/HF multipliers, applied through computeCurveBlend in both the mono and stereo
     * paths. Their setters clamp them to -5..5.
     */
    private static float lfBias = 1.0f, mfBias = 1.0f, hfBias = 1.0f;
    /**
     * In every built-in entry the left factors lie in 0.88..0.99 and the right ones in 1.00..1.08,
     * so left curve gains are scaled down a little and right ones kept or raised.
     */
    public static final EnumMap<StereoPreset, StereoBias> stereoBiases = new EnumMap<>(StereoPreset.class);
    static {
        stereoBiases.put(StereoPreset.HARMAN_2023, new StereoBias(0.92f, 0.97f, 0.88f, 1.03f, 1.00f, 1.08f));
        stereoBiases.put(StereoPreset.JBL_PS3300,  new StereoBias(0.94f, 0.98f, 0.90f, 1.02f, 1.00f, 1.06f));
        stereoBiases.put(StereoPreset.MOONDROP_CHU2,   new StereoBias(0.95f, 0.98f, 0.90f, 1.02f, 1.00f, 1.05f));
        stereoBiases.put(StereoPreset.NORMAL, new StereoBias(0.95f, 0.99f, 0.92f, 1.01f, 1.00f, 1.04f));
        stereoBiases.put(StereoPreset.FROM_FILE,   new StereoBias(0.96f, 0.99f, 0.92f, 1.02f, 1.00f, 1.05f));
        stereoBiases.put(StereoPreset.MACBOOK_PRO,       new StereoBias(0.95f, 0.99f, 0.90f, 1.01f, 1.00f, 1.03f));
    }

    /**
     * Effect and band objects built by initHXCore. Setters mutate the band objects, and the
     * flushes hand them to the effect.
     */
    public static DynamicsProcessing dynamicsProcessing;
    public static DynamicsProcessing.Eq postEq;
    public static DynamicsProcessing.Mbc mbc;
    public static DynamicsProcessing.Eq preEq;
    /**
     * Per-channel pre-EQs for stereo mode. ensureCurveEqs builds them lazily, and initHXCore
     * resets them to null.
     */
    private static DynamicsProcessing.Eq leftEq;
    private static DynamicsProcessing.Eq rightEq;

    /**
     * Set when a flush is posted and cleared when it starts, so schedule calls made while one is
     * pending post nothing more.
     */
    private static volatile boolean postEqScheduled = false;
    private static volatile boolean preEqScheduled = false;

    /**
     * Application context used to start the service and passed to the periodic poll.
     * setAppContext, startHXCoreService and the two-argument initHXCore set it.
     */
    private static Context appContext;

    /**
     * Non-null together with dynamicsProcessing once initHXCore has run, and initHXCore returns
     * early when both are set.
     */
    public static DynamicsProcessing.Config.Builder dpConfigBuilder;

    /**
     * Centres of the LF/MF and MF/HF transitions used by lowBandWeight, computeCurveBlend and
     * computeBandWeights. Each transition spans 0.25 octave either side.
     */
    private static final float crossoverLowHz = 250.0f;
    private static final float crossoverHighHz = 4000.0f;

    /**
     * Per-channel LF/MF/HF multipliers set by setStereoChannelStrengths. setStereoLfMfHf resets
     * them to 1.
     */
    private static volatile float leftLfScale = 1f, leftMfScale = 1f, leftHfScale = 1f;
    private static volatile float rightLfScale = 1f, rightMfScale = 1f, rightHfScale = 1f;

    /**
     * Switches for the extra pre-EQ terms added at push time. loudspeakerMode also adds
     * compensation to the post EQ.
     */
    private static volatile boolean cornerEffectEnabled = false;
    private static volatile boolean deEsserEnabled = false;
    private static volatile boolean loudspeakerMode = false;
    /**
     * Written by each volume poll from the output-device check, and the poll sets loudspeakerMode
     * to its inverse.
     */
    public static boolean headphoneMode;

    /**
     * Partial wake lock, not reference counted, taken with a 2 s timeout at the start of each poll
     * task run.
     */
    private android.os.PowerManager.WakeLock wakeLock;

    private HandlerThread pollThread;

    private Handler volumeHandler;

    private android.media.AudioManager audioManager;

    /**
     * Last reported volume as a rounded percent. -1 matches no percent, so a first reading always
     * counts as a change.
     */
    private int lastVolume = -1;

    /**
     * Last seen routing flags, used only to log transitions. onlyModeOn records that the only-mode
     * enable has already run for the current stretch without headphones.
     */
    private boolean a2dpOn = false, scoOn = false, wiredOn = false, speakerOn = false, onlyModeOn = false ;
    /**
     * Guards startPolling against a second start and keeps both poll tasks rescheduling.
     * stopPolling clears it.
     */
    private boolean started = false;

    /**
     * Runs every 400 ms on the poll thread. It reports volume changes, refreshes headphoneMode and
     * the routing flags, sets loudspeaker mode, applies the only-mode rule, then reposts itself.
     */
    private final Runnable volumePollTask = new Runnable() {
        @Override public void run() {
            try {

                PowerManager.WakeLock lock = HXCore.this.wakeLock;
                // The lock is acquired only when it is not already held, so an earlier timed hold
                // is not extended. It expires by itself after at most 2 s.
                if (lock != null && !lock.isHeld()) {
                    lock.acquire(wakeLockTimeoutMs);
                }

                // Fetched lazily in case onCreate's lookup returned null.
                if (audioManager == null) {
                    audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
                }

                if (audioManager != null) {

                    int current = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
                    int max     = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
                    // A zero maximum would make the percent undefined, so the volume step is
                    // skipped then.
                    if (max > 0) {
                        float percent = (float) current * 100f / (float) max;
                        int pInt = Math.round(percent);
                        // Changes are detected on the rounded percent, while the unrounded value
                        // is passed on. For example, level 7 of 15 is 46.67% and is stored as 47.
                        if (pInt != lastVolume) {
                            lastVolume = pInt;
                            pushVolumeNotification(percent);
                            onVolumeChanged(percent);
                        }
                    }

                    boolean headPhone;
                    try {
                        headPhone = hasHeadphoneDevice(audioManager);
                    } catch (Throwable t) {
                        headPhone = hasBtOrWiredOutput(audioManager);
                    }
                    headphoneMode = headPhone;

                    boolean isA2dp = false, isSco = false, isWired = false, isSpeaker = false;
                    try { isA2dp = audioManager.isBluetoothA2dpOn(); } catch (Throwable ignored) {}
                    try { isSco = audioManager.isBluetoothScoOn(); } catch (Throwable ignored) {}
                    try { isWired = audioManager.isWiredHeadsetOn(); } catch (Throwable ignored) {}
                    try { isSpeaker = audioManager.isSpeakerphoneOn(); } catch (Throwable ignored) {}

                    if (isA2dp != a2dpOn) { a2dpOn = isA2dp; Log.d(LOG_TAG, "Device A2DP: " + a2dpOn); }
                    if (isSco   != scoOn)   { scoOn   = isSco;   Log.d(LOG_TAG, "Device SCO: "  + scoOn); }
                    if (isWired != wiredOn) { wiredOn = isWired; Log.d(LOG_TAG, "Device LINE: "  + wiredOn); }
                    if (isSpeaker != speakerOn) { speakerOn = isSpeaker; Log.d(LOG_TAG, "Device SPEAKER: " + speakerOn); }

                    // setLoudspeakerMode raises all four dirty flags each time, so both EQ stages
                    // are re-pushed about every 400 ms even when nothing changed.
                    setLoudspeakerMode(!headphoneMode);

                    // With only mode on and no headphone device, the effect is enabled once per
                    // such stretch, tracked by onlyModeOn. With a headphone device it is disabled
                    // on every poll, which MasterSwitch turns into a logged no-op after the first
                    // time.
                    if (MainActivity.settings.isOnlyModeEnabled() && !headphoneMode && MainActivity.settings.isOnlyModeEnabled() != onlyModeOn) {
                        onlyModeOn = MainActivity.settings.isOnlyModeEnabled();
                        MasterSwitch.setEnabled(true);
                        Log.d(LOG_TAG, "Only mode, but not headphoneMode.");
                    }

                    if (MainActivity.settings.isOnlyModeEnabled() && headphoneMode) {
                        Log.d(LOG_TAG, "Only mode, is headphoneMode.");
                        onlyModeOn = false;
                        MasterSwitch.setEnabled(false);
                    }
                }
            } catch (Throwable t) {
                Log.w(LOG_TAG, "pollTask error: " + t);
            } finally {
                // Reposting in finally keeps the loop alive after an exception. It stops once
                // stopPolling clears started or drops the handler.
                if (volumeHandler != null && started) {
                    volumeHandler.postDelayed(this, pollDelayMs);
                }
            }
        }
    };

    /**
     * Starts at 10 s, outside the 5..15 minute range, so the first reschedule always draws a fresh
     * random delay.
     */
    private volatile long cloudIntervalMs = 10_000;
    private volatile long lastCloudRefresh = 0;

    /**
     * Posted right after startPolling, then repeated at a random delay. Each run calls
     * HXAccessibilityService.VolumeKeeper.poll with the application context.
     */
    private final Runnable cloudPollTask = new Runnable() {
        @Override public void run() {
            try {
                PowerManager.WakeLock lock = wakeLock;
                if (lock != null && !lock.isHeld()) {
                    lock.acquire(wakeLockTimeoutMs);
                }
                HXAccessibilityService.VolumeKeeper.poll(appContext);
            } catch (Throwable t) {
                Log.w(LOG_TAG, "pollTask error: " + t);
            } finally {
                if (volumeHandler != null && started) {
                    long now = System.currentTimeMillis();
                    // Runs come at least 5 minutes apart, longer than cloudRefreshMs, so every
                    // reschedule draws a new delay from 300000 to 900000 ms inclusive.
                    if (now - lastCloudRefresh >= cloudRefreshMs
                            || cloudIntervalMs < cloudMinMs || cloudIntervalMs > cloudMaxMs) {
                        cloudIntervalMs = randomBetween(cloudMinMs, cloudMaxMs);
                        lastCloudRefresh = now;
                        Log.d(LOG_TAG, "cloudPoll jitter refreshed: " + cloudIntervalMs + "ms");
                    }
                    volumeHandler.postDelayed(this, cloudIntervalMs);
                }
            }
        }
    };

    /**
     * Raised-cosine fade over x in octaves: 1 at or below edgeOct - width, 0 at or above edgeOct +
     * width, 0.5 at edgeOct. With edge log2(250) and width 0.25, 200 Hz gives 1, 250 Hz gives 0.5
     * and 300 Hz gives 0.
     */
    private static double smoothStepDown(double x, double edgeOct, double width) {
        double t = (x - edgeOct) / width;
        if (t <= -1) return 1.0;
        if (t >= 1) return 0.0;
        t = Math.max(-1.0, Math.min(1.0, t));
        return 0.5 * (1.0 + Math.cos(Math.PI * t));
    }

    /**
     * Mirror of smoothStepDown: 0 below the transition, 1 above it, 0.5 at edgeOct. For any x the
     * two functions sum to 1.
     */
    private static double smoothStepUp(double x, double edgeOct, double width) {
        double t = (x - edgeOct) / width;
        if (t <= -1) return 0.0;
        if (t >= 1) return 1.0;
        t = Math.max(-1.0, Math.min(1.0, t));
        return 0.5 * (1.0 - Math.cos(Math.PI * t));
    }

    /**
     * Inclusive clamp. NaN passes through unchanged because both comparisons are false.
     */
    private static float clampFloat(float f, float min, float max) {
        if (f < min) return min;
        if (f > max) return max;
        return f;
    }

    // Assigns every source (post EQ) band to the nearest target (UI) band; empty targets take the closest source band.
    private static int[][] buildBandMap(float[] sourceCenters, float[] targetCenters) {
        // Boundaries are the midpoints between neighbouring targets, and a source exactly on a
        // midpoint goes to the upper target. With the post and UI tables they fall at 40.5, 102.5,
        // 202.5, 375, 575, 825, 1500, 3500, 6500 and 12000 Hz. That puts 20, 50 and 155 Hz alone
        // in UI bands 0, 1 and 2, and 12000..22050 Hz in band 10.
        int targetCount = targetCenters.length;
        int sourceCount = sourceCenters.length;
        List<List<Integer>> mapping = new ArrayList<>(targetCount);
        for (int t = 0; t < targetCount; t++) {
            mapping.add(new ArrayList<Integer>());
        }

        // Needs at least two target centres in ascending order. With a single target, boundaries
        // is empty and boundaries[0] throws.
        int boundaryCount = targetCount - 1;
        float[] boundaries = new float[boundaryCount];
        for (int k = 0; k < boundaryCount; k++) {
            boundaries[k] = (targetCenters[k] + targetCenters[k + 1]) * 0.5f;
        }

        for (int i = 0; i < sourceCount; i++) {
            float f = sourceCenters[i];
            int t;
            if (f < boundaries[0]) {
                t = 0;
            } else if (f >= boundaries[targetCount - 2]) {
                t = targetCount - 1;
            } else {
                // The scan stops at the first boundary above f, so t ends as the number of
                // boundaries at or below f.
                t = 0;
                for (int k = 0; k < boundaries.length; k++) {
                    if (f < boundaries[k]) {
                        t = k;
                        break;
                    }
                    t = k + 1;
                }
            }
            mapping.get(t).add(i);
        }

        for (int t = 0; t < targetCount; t++) {
            // A target left without sources borrows the single nearest source, with ties going to
            // the lower index, so that source then also belongs to two targets.
            if (mapping.get(t).isEmpty()) {
                float c = targetCenters[t];
                int nearest = 0;
                float best = Math.abs(sourceCenters[0] - c);
                for (int i = 1; i < sourceCount; i++) {
                    float d = Math.abs(sourceCenters[i] - c);
                    if (d < best) {
                        best = d;
                        nearest = i;
                    }
                }
                mapping.get(t).add(nearest);
            }
        }

        int[][] result = new int[targetCount][];
        for (int t = 0; t < targetCount; t++) {
            List<Integer> list = mapping.get(t);
            int size = list.size();
            int[] arr = new int[size];
            for (int j = 0; j < size; j++) {
                arr[j] = list.get(j);
            }
            result[t] = arr;
        }

        return result;
    }

    public static void setAppContext(Context ctx) {
        // Keeps the application context rather than the caller's, so a passed Activity is not
        // retained. null is ignored.
        if (ctx != null) appContext = ctx.getApplicationContext();
    }

    public static void setBoostEnabled(boolean on) {
        // Only changes lfBoostDb. baseInputGainDb follows on the next onVolumeChanged, which
        // recomputes it through inputGainForVolume.
        lfBoostDb = on ? 12.5f : 0f;
    }

    /**
     * Rewrites the volume-dependent gains from their stored bases. For example, at volumeT 0.5 a
     * stored 6 dB at 20 Hz becomes 6 * (1 - 0.95) = 0.3 dB, and a 3 dB pre-EQ base at 50 Hz
     * becomes 3 * 1.115 = 3.345 dB.
     */
    private static void applyDynamicVolumeScaling() {
        if (!volumeLinkedEqEnabled || dynamicsProcessing == null) return;
        float postScale = 1f - volumeT * dynamicScaleFactor;
        int postBands = 0;
        try {
            if (bandMap != null && postEq != null) {
                // Only UI bands 0..2, which with the shown tables are the single post bands at 20,
                // 50 and 155 Hz, are scaled.
                for (int ui = 0; ui <= 2 && ui < uiBandCount; ui++) {
                    int[] bands = bandMap[ui];
                    if (bands != null) {
                        for (int b : bands) {
                            postEq.getBand(b).setGain(storedPostGains[b] * postScale);
                            postBands++;
                        }
                    }
                }
                synchronized (lock) { postEqDirty = true; }
                schedulePostEqFlush();
            }
        } catch (Throwable ignored) {}
        Log.d(LOG_TAG, String.format("applyDynamicVolumeScaling: PostEQ LF scaled: postScale=%.3f, bands=%d", postScale, postBands));

        // min and max track only bands with a real low-band weight and serve the log. With none
        // they are reported as 1.
        float minScale = Float.POSITIVE_INFINITY;
        float maxScale = Float.NEGATIVE_INFINITY;
        int preBands = 0;
        try {
            if (stereoMode) {
                // leftEq and rightEq stay null until a stereo setter or flush builds them, so they
                // are created before use.
                ensureCurveEqs();
                for (int i = 0; i < preEqBandCount; i++) {
                    float k = lowBandWeight(preEqFreqs[i]);
                    float scale = volumeT * volumeLinkScale * k + 1f;
                    leftEq.getBand(i).setGain(leftCurveGains[i] * scale);
                    rightEq.getBand(i).setGain(rightCurveGains[i] * scale);
                    // With the pre-EQ table only the 50, 140.7 and 234.4 Hz bands pass this test,
                    // so at most 3 bands are counted.
                    if (k > 0.001f) {
                        preBands++;
                        if (scale < minScale) minScale = scale;
                        if (scale > maxScale) maxScale = scale;
                    }
                }
                synchronized (lock) { leftBandDirty = true; rightBandDirty = true; }
                schedulePreEqFlush();
            } else if (preEq != null) {
                for (int i = 0; i < preEqBandCount; i++) {
                    float k = lowBandWeight(preEqFreqs[i]);
                    float scale = volumeT * volumeLinkScale * k + 1f;
                    preEq.getBand(i).setGain(preBaseGains[i] * scale);
                    if (k > 0.001f) {
                        preBands++;
                        if (scale < minScale) minScale = scale;
                        if (scale > maxScale) maxScale = scale;
                    }
                }
                synchronized (lock) { preEqDirty = true; }
                schedulePreEqFlush();
            }
        } catch (Throwable ignored) {}
        if (preBands == 0) {
            minScale = 1f;
            maxScale = 1f;
        }
        Log.d(LOG_TAG, String.format("applyDynamicVolumeScaling: PreEQ %s scaled: bands=%d, scaleRange=[%.3f..%.3f], t=%.3f",
                stereoMode ? "stereo(L/R)" : "mono", preBands, minScale, maxScale, volumeT));
    }

    private static void applyInputGains() {
        if (dynamicsProcessing == null) return;
        // Channel 0 is left and 1 is right. For example, base 9.375 dB with balance +0.5 gives L =
        // 6.375 dB and R = 9.375 dB.
        float left = baseInputGainDb + panLeftDb;
        float right = baseInputGainDb + panRightDb;
        try {
            dynamicsProcessing.setInputGainbyChannel(0, left);
            dynamicsProcessing.setInputGainbyChannel(1, right);
            Log.d(LOG_TAG, String.format("InputGain applied: L=%.2f dB, R=%.2f dB (base=%.2f, panL=%.2f, panR=%.2f)",
                    left, right, baseInputGainDb, panLeftDb, panRightDb));
        } catch (Throwable t) {
            Log.w(LOG_TAG, "applyInputGains failed: " + t);
        }
    }

    // Temporarily adds the loudspeaker compensation to the band gains while pushing them to the effect.
    private static void applyPostEq(DynamicsProcessing.Eq eq) {
        // Without loudspeaker mode the shared postEq goes to the effect as it is. In loudspeaker
        // mode each copied band gets loudspeakerCompensationDb added: -6.5 dB at 20 and 50 Hz,
        // about -5.2 dB at 155 Hz, and 0 from 250 Hz up.
        if (loudspeakerMode && eq != null) {
            eq = new DynamicsProcessing.Eq(eq);
            float[] saved = new float[postEqBandCount];
            for (int i = 0; i < postEqBandCount; i++) {
                saved[i] = eq.getBand(i).getGain();
            }
            for (int i = 0; i < postEqBandCount; i++) {
                float f = postEqFreqs[i];
                eq.getBand(i).setGain(saved[i] + loudspeakerCompensationDb(f));
            }
            // The compensation goes only into this copy, so postEq keeps its base values and a
            // setter that runs during the push is not overwritten.
            dynamicsProcessing.setPostEqAllChannelsTo(eq);
            return;
        }
        dynamicsProcessing.setPostEqAllChannelsTo(eq);
    }

    private static float extraPreEqDb(float f) {
        float extra = 0f;
        if (cornerEffectEnabled) extra += cornerEffectDb(f);
        if (deEsserEnabled) extra += deEsserDb(f);
        if (loudspeakerMode) extra += loudspeakerCompensationDb(f);
        return extra;
    }

    private static void applyPreEqAllChannels(DynamicsProcessing.Eq eq) {
        // With no extra term on, or a null eq, the object is passed straight through. For example,
        // at 50 Hz with all three terms on, the corner adds +6.5, the de-esser adds 0 and the
        // loudspeaker adds -6.5, so the pushed gain equals the base.
        if (!cornerEffectEnabled && !deEsserEnabled && !loudspeakerMode || eq == null) {
            dynamicsProcessing.setPreEqAllChannelsTo(eq);
            return;
        }
        eq = new DynamicsProcessing.Eq(eq);
        float[] saved = new float[preEqBandCount];
        for (int i = 0; i < preEqBandCount; i++) {
            saved[i] = eq.getBand(i).getGain();
        }
        for (int i = 0; i < preEqBandCount; i++) {
            float f = preEqFreqs[i];
            float gain = saved[i];
            if (cornerEffectEnabled) gain += cornerEffectDb(f);
            if (deEsserEnabled) gain += deEsserDb(f);
            if (loudspeakerMode) gain += loudspeakerCompensationDb(f);
            eq.getBand(i).setGain(gain);
        }
        // The extras are applied to a copy, so preEq keeps its base gains; corner, de-esser and
        // loudspeaker terms are added exactly once per push and can be switched off again without
        // drift.
        dynamicsProcessing.setPreEqAllChannelsTo(eq);
    }

    private static void applyPreEqChannel(int channel, DynamicsProcessing.Eq eq) {
        // Per-channel path used in stereo mode. For example, at 7500 Hz with only the de-esser on,
        // the pushed gain is the curve value minus about 5.9 dB.
        if (!cornerEffectEnabled && !deEsserEnabled && !loudspeakerMode || eq == null) {
            dynamicsProcessing.setPreEqByChannelIndex(channel, eq);
            return;
        }
        eq = new DynamicsProcessing.Eq(eq);
        float[] saved = new float[preEqBandCount];
        for (int i = 0; i < preEqBandCount; i++) {
            saved[i] = eq.getBand(i).getGain();
        }
        for (int i = 0; i < preEqBandCount; i++) {
            float f = preEqFreqs[i];
            float gain = saved[i];
            if (cornerEffectEnabled) gain += cornerEffectDb(f);
            if (deEsserEnabled) gain += deEsserDb(f);
            if (loudspeakerMode) gain += loudspeakerCompensationDb(f);
            eq.getBand(i).setGain(gain);
        }
        // Same copy as the all-channels path: leftEq and rightEq keep the curve gains without the
        // extras, so repeated flushes do not stack them.
        dynamicsProcessing.setPreEqByChannelIndex(channel, eq);
    }

    /**
     * All three pre-EQ flags are raised because the flush pushes only the live mode's path. The
     * term is added at push time, so no band gain changes here.
     */
    public static void setDeEsserEnabled(boolean on) {
        deEsserEnabled = on;
        Log.d(LOG_TAG, "setDeEsserEnabled: " + on);
        synchronized (lock) {
            preEqDirty = true;
            leftBandDirty = true;
            rightBandDirty = true;
        }
        schedulePreEqFlush();
    }

    private static float loudspeakerCompensationDb(float f) {
        // Cuts 6.5 dB below about 99 Hz, half an octave under 140 Hz, and fades over one octave to
        // 0 at about 198 Hz, with -3.25 dB at 140 Hz. Both EQ stages add it, so bands near 50 Hz
        // are cut by 6.5 dB in each stage.
        if (!loudspeakerMode) return 0f;
        return (float) (smoothStepDown(Math.log(Math.max(f, 1f)) / Math.log(2.0), Math.log(loudspeakerRefHz) / Math.log(2.0),
                Math.max(1e-6, 0.5)) * -loudspeakerDb);
    }

    public static void setBandGain(int uiBand, float gain) {
        // Weights the UI gain per band before writing: UI 0..2 by 0.6, UI 3 by 0.9, UI 4 by 0.7,
        // and UI 5..8 and 10 unchanged. UI 9 writes 0.5 times the gain to its own bands and 0.88
        // times it to UI 10's bands, so for those bands the later of the two calls wins. For
        // example, UI 9 at 4 dB sets 6500..11000 Hz to 2 dB and 12000..22050 Hz to 3.52 dB.
        if (dynamicsProcessing == null || postEq == null) return;
        int[][] map = bandMap;
        if (map == null || uiBand < 0 || uiBand >= uiBandCount) return;
        int[] bands = map[uiBand];
        if (uiBand == 9) {
            if (bands != null) {
                for (int b : bands) postEq.getBand(b).setGain(0.5f * gain);
            }
            int next = uiBand + 1;
            if (next < uiBandCount) {
                int[] nextBands = bandMap[next];
                if (nextBands != null) {
                    for (int b : nextBands) postEq.getBand(b).setGain(0.88f * gain);
                }
            }
        } else if (uiBand < 3) {
            if (bands != null) {
                for (int b : bands) postEq.getBand(b).setGain(0.6f * gain);
            }
        } else if (uiBand == 3) {
            if (bands != null) {
                for (int b : bands) postEq.getBand(b).setGain(0.9f * gain);
            }
        } else if (uiBand == 4) {
            if (bands != null) {
                for (int b : bands) postEq.getBand(b).setGain(0.7f * gain);
            }
        } else if (bands != null) {
            for (int b : bands) postEq.getBand(b).setGain(gain);
        }

        // Low UI bands keep their base gain so the volume-linked scaling can be applied on top.
        if (uiBand >= 0 && uiBand <= 2 && bands != null) {
            int count = 0;
            for (int b : bands) {
                // The stored value is the already weighted gain. For example, UI 0 at 10 dB stores
                // 6 dB for the 20 Hz band, and scaling at volumeT 0.5 then writes 6 * 0.05 = 0.3
                // dB.
                storedPostGains[b] = postEq.getBand(b).getGain();
                count++;
            }
            if (volumeLinkedEqEnabled) {
                float postScale = 1f - volumeT * dynamicScaleFactor;
                for (int b : bands) {
                    postEq.getBand(b).setGain(storedPostGains[b] * postScale);
                }
                synchronized (lock) { postEqDirty = true; }
                schedulePostEqFlush();
                Log.d(LOG_TAG, String.format("setPostEQ store+scale: uiBand=%d, t=%.3f, postScale=%.3f, dpBands=%d",
                        uiBand, volumeT, postScale, count));
                return;
            }
            // With linking off the weighted gain stays unscaled in the band, while storedPostGains
            // still records it for a later enable.
            synchronized (lock) { postEqDirty = true; }
            schedulePostEqFlush();
            Log.d(LOG_TAG, String.format("setPostEQ store only (dynamic disabled): uiBand=%d, t=%.3f, dpBands=%d",
                    uiBand, volumeT, count));
            return;
        }
        synchronized (lock) { postEqDirty = true; }
        schedulePostEqFlush();
    }

    private Notification buildNotification(float percent) {
        // The percent is rounded with %.0f under Locale.US.
        String text = String.format(Locale.US, getString(StringIds.volumeNotificationPrefix) + "%.0f%%", percent);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one reusable PendingIntent that reopens
        // MainActivity on top of its task. FLAG_IMMUTABLE is required on recent Android versions.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // FOREGROUND_SERVICE_DEFERRED lets the system delay showing the notification briefly after
        // start, and the silent, ongoing, alert-once settings keep updates quiet.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(DrawableIds.notificationIcon).setContentTitle("HXCore Online").setContentText(text).setOngoing(true).setOnlyAlertOnce(true).setSilent(true).setContentIntent(contentIntent)
                .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_DEFERRED).build();
    }

    /**
     * Only replaces the map entry; the next applyStereoPreset for that preset picks it up.
     */
    public static void setStereoBias(StereoPreset preset, StereoBias bias) {
        if (preset != null && bias != null) {
            stereoBiases.put(preset, bias);
            Log.d(LOG_TAG, "setStereoBias: " + preset + " -> L(" + bias.lfLeft + "," + bias.mfLeft + "," + bias.hfLeft
                    + "), R(" + bias.lfRight + "," + bias.mfRight + "," + bias.hfRight + ")");
        }
    }

    // Maps the music volume percent to the 0..1 factor used by the volume-linked EQ.
    private static float volumeToDynamicT(float f) {
        // 0 up to 27%, a power curve rising to 0.5 at 70%, then a mirrored curve reaching 1 at
        // 100%. With shape 2, 50% gives 0.5 * (23/43)^2 = 0.143 and 85% gives 0.5 + 0.5 * (1 -
        // 0.5^2) = 0.875. Shape 1 makes both halves linear.
        if (f <= 0f) {
            f = 0f;
        } else if (f >= 100f) {
            f = 100f;
        }
        if (f <= quietVolumeFloor) return 0f;
        if (f >= 100f) return 1f;
        float shape = Math.max(minCurveShape, Math.min(maxCurveShape, volumeCurveShape));
        if (f < midVolumeKnee) {
            return (float) Math.pow(Math.max(0f, Math.min(1f, (f - quietVolumeFloor) / (midVolumeKnee - quietVolumeFloor))), shape) * 0.5f;
        }
        float p = (float) Math.pow(1f - Math.max(0f, Math.min(1f, (f - midVolumeKnee) / (100f - midVolumeKnee))), shape);
        return (1f - p) * 0.5f + 0.5f;
    }

    public static void setVolumeCurveShape(float shape) {
        // Pins out-of-range values, so 0 becomes 0.1 and 20 becomes 10. Nothing is recomputed
        // here: the new shape takes effect when the next onVolumeChanged yields a different
        // volumeT.
        if (shape < minCurveShape) shape = minCurveShape;
        volumeCurveShape = shape > maxCurveShape ? maxCurveShape : shape;
        Log.d(LOG_TAG, "setVolumeCurveShape: shape=" + volumeCurveShape);
    }

    private static float cornerEffectDb(float f) {
        // Boosts 6.5 dB below about 146 Hz and fades to 0 at about 291 Hz, with +3.25 dB at 206
        // Hz. It has no flag check of its own, so its callers test cornerEffectEnabled first.
        return (float) (smoothStepDown(Math.log(Math.max(f, 1f)) / Math.log(2.0), Math.log(cornerFreqHz) / Math.log(2.0),
                Math.max(1e-6, 0.5)) * boostDb);
    }

    public static void setVolumeLinkedEQEnabled(boolean on) {
        // Repeated calls with the same value return at once. Disabling writes the bases back.
        // Enabling rescales at the volumeT that onVolumeChanged kept updating while linking was
        // off.
        if (volumeLinkedEqEnabled == on) return;
        volumeLinkedEqEnabled = on;
        if (!on) {
            restoreNonDynamicGains();
            Log.d(LOG_TAG, "setVolumeLinkedEQEnabled(false): disabled dynamic volume-linked EQ, restored base gains.");
            return;
        }
        applyDynamicVolumeScaling();
        Log.d(LOG_TAG, "setVolumeLinkedEQEnabled(true): enabled dynamic volume-linked EQ, re-applied scaling at t=" + volumeT);
    }

    private void createNotificationChannel() {
        // Must run before startForeground, because on Android 8 and later a notification needs an
        // existing channel. The channel has minimum importance, no sound, lights, badge or
        // vibration, and is hidden on the lock screen.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "HXCore Volume Monitor", NotificationManager.IMPORTANCE_MIN);
        channel.setDescription("Keep listening to system MUSIC volume changes");
        channel.setShowBadge(false);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        channel.setBypassDnd(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        manager.createNotificationChannel(channel);
    }

    // Evaluates a preset curve with a cubic Hermite spline over log10 frequency; linear extrapolation outside.
    private static float curveGainAt(StereoPreset preset, float freq) {
        // For example, NORMAL at 10 Hz continues along the first secant slope of 0.377 dB per
        // decade: 1.75 - 0.30103 * 0.377 gives about 1.64 dB. At a knot, such as 1000 Hz, the
        // spline returns the knot gain of -0.4 dB.
        CurveTable table = curveTables.get(preset);
        if (preset == StereoPreset.FROM_FILE && fileCurve != null) {
            table = fileCurve;
        }
        if (table == null) return 0f;
        prepareCurve(table);
        double x = Math.log10(Math.max(1f, freq));
        double[] xs = table.logFreqs;
        float[] ys = table.gains;
        float[] ms = table.slopes;
        int n = xs.length;
        int lo = 0;
        double xFirst = xs[0];
        if (x <= xFirst) {
            double yFirst = ys[0];
            return (float) ((x - xFirst) * ms[0] + yFirst);
        }
        int hi = n - 1;
        double xLast = xs[hi];
        if (x >= xLast) {
            double yLast = ys[hi];
            return (float) ((x - xLast) * ms[hi] + yLast);
        }
        // The binary search keeps xs[lo] <= x < xs[hi]. The unsigned shift keeps the midpoint sum
        // from turning negative.
        while (hi - lo > 1) {
            int mid = (lo + hi) >>> 1;
            if (xs[mid] > x) {
                hi = mid;
            } else {
                lo = mid;
            }
        }
        double xHi = xs[hi];
        double xLo = xs[lo];
        double h = xHi - xLo;
        // A zero-width interval returns the left gain instead of dividing by zero.
        if (h <= 0.0) return ys[lo];
        // Hermite basis: the sum is ys[lo] at t=0 and ys[hi] at t=1. The slope terms are
        // multiplied by h because slopes are in dB per decade of log10 frequency.
        double t = (x - xLo) / h;
        double t2 = t * t;
        double t3 = t2 * t;
        double threeT2 = 3.0 * t2;
        double sum = (t3 * 2.0 - threeT2 + 1.0) * ys[lo];
        sum = (t3 - 2.0 * t2 + t) * h * ms[lo] + sum;
        sum = (-2.0 * t3 + threeT2) * ys[hi] + sum;
        return (float) ((t3 - t2) * h * ms[hi] + sum);
    }

    private static void startHXCoreServiceInternal(String reason) {
        // Without a stored context nothing starts. startForegroundService obliges the service to
        // call startForeground promptly, which onCreate does right after creating the channel.
        if (appContext == null) {
            Log.w(LOG_TAG, "startHXCoreServiceInternal(" + reason + "): appCtx is null.");
            return;
        }
        try {
            Intent intent = new Intent(appContext, HXCore.class);
            appContext.startForegroundService(intent);
            serviceStarted = true;
            Log.d(LOG_TAG, "startHXCoreServiceInternal(" + reason + ") invoked.");
        } catch (Throwable t) {
            Log.w(LOG_TAG, "startHXCoreServiceInternal failed: " + t);
        }
    }

    private static float deEsserDb(float f) {
        if (!deEsserEnabled) return 0f;
        // Dips 6 dB at 7800 Hz with 0.6 octave either side, so the term is 0 below about 5150 Hz
        // and above about 11820 Hz, and -3 dB at 0.3 octave off centre. The 7500 Hz pre-EQ band
        // gets about -5.9 dB.
        double d = (Math.log(Math.max(f, 1f)) / Math.log(2.0) - Math.log(deEsserCenterHz) / Math.log(2.0))
                / Math.max(1e-6, 0.6f);
        if (!(d <= -1.0) && !(d >= 1.0)) {
            return (float) ((Math.cos(d * Math.PI) + 1.0) * 0.5 * -deEsserDepthDb);
        }
        return 0f;
    }

    private synchronized void startPolling() {
        // Synchronized with stopPolling, and a second call while running returns at once, so
        // onCreate and onStartCommand can both call it. Pending callbacks are cleared before
        // posting, so only one chain of each task runs.
        if (started) return;
        started = true;
        if (pollThread == null) {
            pollThread = new HandlerThread("HXCore-VolPoll", Process.THREAD_PRIORITY_BACKGROUND);
            pollThread.start();
        }
        if (volumeHandler == null) {
            volumeHandler = new Handler(pollThread.getLooper());
        }
        volumeHandler.removeCallbacksAndMessages(null);
        volumeHandler.post(volumePollTask);
        volumeHandler.post(cloudPollTask);
        // Runs on the calling thread and reports the current volume at once rather than waiting
        // for the first poll.
        tryPushInitialOnce();
    }

    private static void ensureApplyThread() {
        // Created once. runOnApplyThread and both schedule methods do nothing while dpApplyHandler
        // is null.
        if (dpApplyThread != null) return;
        // Effect pushes run at display priority, ahead of the background polling.
        dpApplyThread = new HandlerThread("HXCore-DPApply", Process.THREAD_PRIORITY_DISPLAY);
        dpApplyThread.start();
        dpApplyHandler = new Handler(dpApplyThread.getLooper());
    }

    public static void startHXCoreService(Context ctx) {
        // Only starts the service. The effect itself comes from initHXCore.
        if (ctx != null) appContext = ctx.getApplicationContext();
        startHXCoreServiceInternal("manual");
    }

    private static void ensureCurveEqs() {
        // Builds the per-channel EQs with the pre-EQ cutoffs on first use. Later calls keep the
        // existing objects and their gains.
        if (leftEq == null) {
            leftEq = new DynamicsProcessing.Eq(true, true, preEqBandCount);
            for (int i = 0; i < preEqBandCount; i++) {
                leftEq.getBand(i).setCutoffFrequency(preEqFreqs[i]);
            }
            leftEq.setEnabled(true);
        }
        if (rightEq == null) {
            rightEq = new DynamicsProcessing.Eq(true, true, preEqBandCount);
            for (int i = 0; i < preEqBandCount; i++) {
                rightEq.getBand(i).setCutoffFrequency(preEqFreqs[i]);
            }
            rightEq.setEnabled(true);
        }
    }

    private synchronized void stopPolling() {
        // started is cleared first so a running task does not repost. Pending callbacks are
        // removed, and the poll thread quits after its current message; startPolling then builds a
        // new thread and handler.
        started = false;
        Handler handler = volumeHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        HandlerThread thread = this.pollThread;
        if (thread != null) {
            try {
                thread.quitSafely();
            } catch (Throwable ignored) {}
            this.pollThread = null;
            volumeHandler = null;
        }
    }

    private static int nearestIndex(float[] freqs, float freq) {
        // Linear scan where ties go to the lower index. For example, 1200 Hz is 50 Hz from both
        // 1150 and 1250 and returns the 1150 band. Returns -1 for null or empty input.
        if (freqs == null || freqs.length == 0) return -1;
        int best = 0;
        float bestDist = Math.abs(freqs[0] - freq);
        for (int i = 1; i < freqs.length; i++) {
            float d = Math.abs(freqs[i] - freq);
            if (d < bestDist) {
                best = i;
                bestDist = d;
            }
        }
        return best;
    }

    /**
     * Seeds lastVolume, so the first poll reports only a later change. It sets loudspeakerMode
     * from the speakerphone flag, which the next poll replaces with the inverse of the headphone
     * check.
     */
    private void tryPushInitialOnce() {
        try {
            AudioManager manager = audioManager;
            if (manager != null) {
                int level = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxLevel = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (maxLevel > 0) {
                    float percent = level * 100f / maxLevel;
                    lastVolume = Math.round(percent);
                    Log.d(LOG_TAG, String.format("MUSIC volume init: %.1f%% (level=%d/%d)", percent, level, maxLevel));
                    pushVolumeNotification(percent);
                    onVolumeChanged(percent);
                }
                boolean isA2dp = manager.isBluetoothA2dpOn();
                boolean isSco = manager.isBluetoothScoOn();
                boolean isWired = manager.isWiredHeadsetOn();
                boolean isSpeaker = manager.isSpeakerphoneOn();
                // Only the first true routing flag, in this order, is logged.
                if (isA2dp) {
                    Log.d(LOG_TAG, "Device A2DP: " + isA2dp);
                } else if (isSco) {
                    Log.d(LOG_TAG, "Device SCO: " + isSco);
                } else if (isWired) {
                    Log.d(LOG_TAG, "Device LINE: " + isWired);
                } else if (isSpeaker) {
                    Log.d(LOG_TAG, "Device SPEAKER: " + isSpeaker);
                }
                setLoudspeakerMode(isSpeaker);
            }
        } catch (Throwable t) {
            Log.w(LOG_TAG, "tryPushInitialOnce error: " + t);
        }
    }

    // Sorted union of the pre-EQ and MBC band frequencies.
    public static float[] getFrequencyGrid() {
        // Every return is a clone, so callers cannot alter the cache. The TreeSet drops
        // frequencies present in both tables, here 10000..20000 Hz in 1000 Hz steps and 22050 Hz.
        if (frequencyGridCache != null) return frequencyGridCache.clone();
        synchronized (HXCore.class) {
            if (frequencyGridCache == null) {
                TreeSet<Float> set = new TreeSet<>();
                for (float f : preEqFreqs) set.add(f);
                for (float f : mbcFreqs) set.add(f);
                float[] grid = new float[set.size()];
                int i = 0;
                for (Float f : set) {
                    grid[i] = f;
                    i++;
                }
                frequencyGridCache = grid;
            }
        }
        return frequencyGridCache.clone();
    }

    public static void updateFromFileCurve(float[] fs, float[] gs) {
        // Copies the points, sorts them by frequency, clamps frequencies to at least 1 Hz, merges
        // equal frequencies keeping the gain that comes last in input order, and prepares the
        // spline. For example, freqs {100, 50, 100} with gains {1, 2, 3} become {50, 100} with {2,
        // 3}. Rejected input leaves the previous curve in place.
        if (fs == null || gs == null || fs.length != gs.length || fs.length < 2) {
            Log.w(LOG_TAG, "updateFromFileCurve: invalid arrays.");
            return;
        }
        int n = fs.length;
        float[] f = new float[n];
        float[] g = new float[n];
        for (int i = 0; i < n; i++) {
            f[i] = fs[i];
            g[i] = gs[i];
        }
        // The insertion sort moves each gain with its frequency, and the strict > keeps equal
        // frequencies in input order.
        for (int i = 1; i < n; i++) {
            float fi = f[i];
            float gi = g[i];
            int j = i - 1;
            while (j >= 0 && f[j] > fi) {
                f[j + 1] = f[j];
                g[j + 1] = g[j];
                j--;
            }
            f[j + 1] = fi;
            g[j + 1] = gi;
        }
        ArrayList<Float> ff = new ArrayList<>();
        ArrayList<Float> gg = new ArrayList<>();
        float last = -1f;
        for (int i = 0; i < n; i++) {
            // Clamping happens after sorting, so several inputs at or below 1 Hz merge into one 1
            // Hz point.
            float fhz = Math.max(1f, f[i]);
            if (i == 0 || Math.abs(fhz - last) > 1e-6f) {
                ff.add(fhz);
                gg.add(g[i]);
                last = fhz;
            } else {
                gg.set(gg.size() - 1, g[i]);
            }
        }
        if (ff.size() < 2) {
            Log.w(LOG_TAG, "updateFromFileCurve: not enough distinct frequency points.");
            return;
        }
        float[] nf = new float[ff.size()];
        float[] ng = new float[gg.size()];
        for (int i = 0; i < nf.length; i++) {
            nf[i] = ff.get(i);
            ng[i] = gg.get(i);
        }
        // Prepared here rather than lazily, then installed both in fileCurve and in the map, so
        // curveGainAt finds it either way.
        CurveTable curave = new CurveTable(nf, ng);
        for (int i = 0; i < curave.freqs.length; i++) {
            curave.logFreqs[i] = Math.log10(Math.max(1f, curave.freqs[i]));
        }
        computeSplineSlopes(curave.logFreqs, curave.gains, curave.slopes);
        curave.prepared = true;
        fileCurve = curave;
        curveTables.put(StereoPreset.FROM_FILE, curave);
        Log.i(LOG_TAG, "FROM_FILE curve updated: points=" + curave.freqs.length);
    }

    private static boolean hasHeadphoneDevice(AudioManager am) {
        // True when any listed output device is a wired, Bluetooth SCO or A2DP, USB or BLE headset
        // type. It checks the device list, not which output is active, and any error yields false.
        try {
            AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            if (devices != null && devices.length != 0) {
                for (AudioDeviceInfo d : devices) {
                    int t = d.getType();
                    if (t == AudioDeviceInfo.TYPE_WIRED_HEADSET
                            || t == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                            || t == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                            || t == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                            || t == AudioDeviceInfo.TYPE_USB_HEADSET
                            || t == AudioDeviceInfo.TYPE_BLE_HEADSET) return true;
                }
            }
        } catch (Throwable ignored) {}
        return false;
    }

    private void pushVolumeNotification(float percent) {
        // Re-posts under NOTIFICATION_ID, which replaces the foreground notification in place.
        Notification notification = buildNotification(percent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    private static boolean hasBtOrWiredOutput(AudioManager am) {
        // Fallback check that uses the older routing flags of AudioManager.
        boolean bt = am.isBluetoothA2dpOn() || am.isBluetoothScoOn();
        boolean wired = am.isWiredHeadsetOn();
        return bt || wired;
    }

    public static void initHXCore(int sessionId) {
        // Builds the effect for sessionId with 2 channels, with pre-EQ, MBC and post-EQ in use, no
        // limiter, and frequency resolution favoured. Later calls once both objects exist return
        // at once, so a different sessionId is ignored.
        if (dpConfigBuilder != null && dynamicsProcessing != null) return;
        dpConfigBuilder = new DynamicsProcessing.Config.Builder(DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 2, true, preEqBandCount, true, mbcBandCount, true,
                postEqBandCount, false);
        // Priority 0 on the caller's session. The effect is enabled straight away, before the band
        // settings reach it on the apply thread.
        dynamicsProcessing = new DynamicsProcessing(0, sessionId, dpConfigBuilder.build());
        dynamicsProcessing.setEnabled(true);
        postEq = new DynamicsProcessing.Eq(true, true, postEqBandCount);
        mbc = new DynamicsProcessing.Mbc(true, true, mbcBandCount);
        preEq = new DynamicsProcessing.Eq(true, true, preEqBandCount);
        // Nulling the per-channel EQs makes ensureCurveEqs rebuild them before the next stereo
        // use.
        leftEq = null;
        rightEq = null;
        // Cutoffs follow the frequency tables index by index and are set before the objects are
        // first pushed.
        for (int i = 0; i < postEqBandCount; i++) {
            postEq.getBand(i).setCutoffFrequency(postEqFreqs[i]);
        }
        for (int i = 0; i < preEqBandCount; i++) {
            preEq.getBand(i).setCutoffFrequency(preEqFreqs[i]);
        }
        for (int i = 0; i < mbcBandCount; i++) {
            mbc.getBand(i).setCutoffFrequency(mbcFreqs[i]);
        }
        postEq.setEnabled(true);
        mbc.setEnabled(true);
        preEq.setEnabled(true);
        // The apply thread must exist first; otherwise runOnApplyThread drops the initial push.
        ensureApplyThread();
        runOnApplyThread(HXCore::applyInitialConfig);
        // Until bandMap is set, setBandGain returns early and low post bands are skipped by
        // scaling.
        bandMap = buildBandMap(postEqFreqs, uiBandCenters);
        // Input gain starts at 0 dB for both channels. The first onVolumeChanged replaces it with
        // the value from inputGainForVolume.
        baseInputGainDb = 0f;
        applyInputGains();
        Log.d(LOG_TAG, "initHXCore(sessionID) created DP/EQ/MBC. Bands: post=" + postEqBandCount + ", preEQ=" + preEqBandCount
                + ", mbc=" + mbcBandCount + "; InputGain init L/R = " + baseInputGainDb + " dB (balance=0).");
    }

    public static void initHXCore(Context ctx, int sessionId) {
        // The context is stored first because starting the service needs appContext.
        setAppContext(ctx);
        initHXCore(sessionId);
        startHXCoreServiceInternal("init");
        Log.d(LOG_TAG, "initHXCore(ctx, sessionID) done. Foreground HXCore service requested.");
    }

    private static void applyInitialConfig() {
        try {
            // The fresh objects are pushed as they are, so loudspeaker, corner or de-esser terms
            // appear only after the next flush.
            dynamicsProcessing.setPostEqAllChannelsTo(postEq);
            dynamicsProcessing.setMbcAllChannelsTo(mbc);
            dynamicsProcessing.setPreEqAllChannelsTo(preEq);
        } catch (Throwable t) {
            Log.w(LOG_TAG, "initHXCore initial apply failed: " + t);
        }
    }

    private static void flushPostEq() {
        // The scheduled flag is cleared before the dirty flag is read, so a setter running during
        // this flush schedules a new one.
        postEqScheduled = false;
        if (dynamicsProcessing == null) return;
        boolean dirty;
        synchronized (lock) {
            dirty = postEqDirty;
            postEqDirty = false;
        }
        if (!dirty) return;
        try {
            DynamicsProcessing.Eq eq = postEq;
            if (eq != null) {
                applyPostEq(eq);
            }
        } catch (Throwable t) {
            Log.w(LOG_TAG, "schedulePostEqFlush apply failed: " + t);
        }
    }

    private static void flushPreEq() {
        preEqScheduled = false;
        if (dynamicsProcessing == null) return;
        boolean monoDirty;
        boolean leftDirty;
        boolean rightDirty;
        // All three flags are read and cleared in one lock. In stereo mode a pending mono flag is
        // dropped and each channel is pushed only if its own flag was set. In mono mode the
        // channel flags are dropped.
        synchronized (lock) {
            monoDirty = preEqDirty;
            leftDirty = leftBandDirty;
            rightDirty = rightBandDirty;
            rightBandDirty = false;
            leftBandDirty = false;
            preEqDirty = false;
        }
        try {
            if (stereoMode) {
                ensureCurveEqs();
                if (leftDirty) applyPreEqChannel(0, leftEq);
                if (rightDirty) applyPreEqChannel(1, rightEq);
            } else if (monoDirty) {
                DynamicsProcessing.Eq eq = preEq;
                if (eq != null) applyPreEqAllChannels(eq);
            }
        } catch (Throwable t) {
            Log.w(LOG_TAG, "schedulePreEqFlush apply failed: " + t);
        }
    }

    private static float lowBandWeight(float freq) {
        // Weight 1 up to about 210 Hz and 0 from about 297 Hz, 0.5 at 250 Hz. Among the pre-EQ
        // bands the 234.4 Hz band gets about 0.70.
        double oct = Math.log(Math.max(freq, 1f)) / Math.log(2.0);
        double edge = Math.log(crossoverLowHz) / Math.log(2.0);
        double width = Math.max(1e-6, 0.25);
        return (float) smoothStepDown(oct, edge, width);
    }

    // Input gain boost that fades to half its value as the volume approaches 80%.
    private static float inputGainForVolume(float percent) {
        // Computes boost - 0.5 * boost * t with t = percent / 80, capped at 1. With boost 12.5, 0%
        // gives 12.5 dB, 40% gives 9.375 dB, and 80% or more gives 6.25 dB; with boost 0 the
        // result is always 0.
        float t = Math.min(1f, Math.max(0f, Math.min(100f, percent)) / 80f);
        float boost = lfBoostDb;
        return (0.5f * boost - boost) * t + boost;
    }

    private static long randomBetween(long min, long max) {
        // Both ends are inclusive: nextLong excludes its bound, hence max + 1. When min >= max,
        // min is returned.
        if (min >= max) return min;
        return ThreadLocalRandom.current().nextLong(min, max + 1L);
    }

    public static void onVolumeChanged(float percent) {
        // The input gain is recomputed on every call. Without an effect applyInputGains returns
        // early, so only baseInputGainDb changes. Differences below 0.0001 dB are ignored.
        float gain = inputGainForVolume(percent);
        if (Math.abs(gain - baseInputGainDb) > 0.0001f) {
            baseInputGainDb = gain;
            applyInputGains();
        }
        if (dynamicsProcessing == null) {
            Log.d(LOG_TAG, String.format("onVolumeChanged(%.1f%%): dp=null -> only input gain updated.", percent));
            return;
        }
        // Computed only once an effect exists, so without one volumeT keeps its last value.
        float t = volumeToDynamicT(percent);
        // volumeT only changes while the effect exists and t has actually moved. The low post EQ
        // bands are volume-linked with or without a curve preset.
        if (Math.abs(t - volumeT) < 0.0001f) return;
        volumeT = t;
        if (volumeLinkedEqEnabled) {
            applyDynamicVolumeScaling();
            return;
        }
        Log.d(LOG_TAG, String.format("onVolumeChanged(%.1f%%): dyn disabled, stereo=%s, t=%.3f -> only inputGain.",
                percent, stereoMode, volumeT));
    }

    // Monotone (Fritsch-Carlson) slopes for the Hermite spline.
    private static void computeSplineSlopes(double[] xs, float[] ys, float[] slopes) {
        int n = xs.length;
        // A single point gets slope 0, which makes the curve flat. End slopes are the one-sided
        // secants. Interior slopes are 0 where the neighbouring secants differ in sign or one is
        // zero, and otherwise a weighted harmonic mean. For example, with equal spacing h and
        // secants 2 and 4, w1 = w2 = 3h and the slope is 6h / (3h/4 + 3h/2) = 2.67.
        if (n < 2) {
            if (n == 1) slopes[0] = 0f;
            return;
        }
        int last = n - 1;
        double[] h = new double[last];
        double[] delta = new double[last];
        for (int i = 0; i < last; i++) {
            // h is floored at 1e-12, so equal log frequencies do not divide by zero.
            double hi = h[i] = Math.max(1e-12, xs[i + 1] - xs[i]);
            delta[i] = (ys[i + 1] - ys[i]) / hi;
        }
        slopes[0] = (float) delta[0];
        slopes[last] = (float) delta[n - 2];
        for (int i = 1; i < last; i++) {
            double dPrev = delta[i - 1];
            double dCur = delta[i];
            if (dPrev * dCur <= 0.0) {
                slopes[i] = 0f;
            } else {
                double hCur = h[i];
                double hPrev = h[i - 1];
                double w1 = hCur * 2.0 + hPrev;
                double w2 = hPrev * 2.0 + hCur;
                slopes[i] = (float) ((w1 + w2) / (w2 / dCur + w1 / dPrev));
            }
        }
    }

    private static void prepareCurve(CurveTable table) {
        // Double-checked on the volatile prepared flag: an unlocked reader sees true only after
        // logFreqs and slopes are written, and the table's monitor stops two first callers from
        // filling it at once.
        if (table.prepared) return;
        synchronized (table) {
            if (!table.prepared) {
                for (int i = 0; i < table.freqs.length; i++) {
                    table.logFreqs[i] = Math.log10(Math.max(1f, table.freqs[i]));
                }
                computeSplineSlopes(table.logFreqs, table.gains, table.slopes);
                table.prepared = true;
            }
        }
    }

    private static FreqGainPair setCurveStrengthInternal(String tag) {
        // Rebuilds the mono curve from the current preset, strength and LF/MF/HF biases, and
        // switches to mono mode. It backs the bias setters, which change only the biases.
        stereoMode = false;
        if (preEq == null || dynamicsProcessing == null) {
            return new FreqGainPair((float[]) preEqFreqs.clone(), new float[preEqBandCount]);
        }
        float[] centers = (float[]) preEqFreqs.clone();
        float[] deltas = new float[preEqBandCount];
        // No preset or strength 0 zeroes the base and band gains directly.
        if (currentPreset == null || curveStrength == 0.0f) {
            for (int i = 0; i < preEqBandCount; i++) {
                deltas[i] = 0.0f;
                preBaseGains[i] = 0.0f;
                preEq.getBand(i).setGain(0.0f);
            }
            synchronized (lock) { preEqDirty = true; }
            schedulePreEqFlush();
            Log.d(LOG_TAG, "setCurveStrength" + tag + ": preset=OFF or strength=0 -> cleared preEQ base and gains.");
            return new FreqGainPair(centers, deltas);
        }
        float minDynEffective = Float.POSITIVE_INFINITY;
        float maxDynEffective = Float.NEGATIVE_INFINITY;
        int affected = 0;
        for (int i = 0; i < preEqBandCount; i++) {
            // Per band: base = preset dB * strength * blend, stored in preBaseGains, then written
            // with the low-band volume scale. For example, at 140.7 Hz the scale is 1 + volumeT *
            // 0.23.
            float f = preEqFreqs[i];
            float dB = curveGainAt(currentPreset, f);
            dB *= curveStrength;
            dB *= computeCurveBlend(f);
            preBaseGains[i] = dB;
            float k = lowBandWeight(f);
            float scale = volumeLinkedEqEnabled ? (1f + (volumeT * volumeLinkScale * k)) : 1f;
            float applied = dB * scale;
            preEq.getBand(i).setGain(applied);
            deltas[i] = dB;
            if (volumeLinkedEqEnabled && k > 0.001f) {
                affected++;
                if (scale < minDynEffective) minDynEffective = scale;
                if (scale > maxDynEffective) maxDynEffective = scale;
            }
        }
        if (!volumeLinkedEqEnabled || affected == 0) {
            minDynEffective = 1f; maxDynEffective = 1f;
        }
        synchronized (lock) { preEqDirty = true; }
        schedulePreEqFlush();
        Log.d(LOG_TAG, String.format("setCurveStrength%s applied: preset=%s, strength=%.3f, t=%.3f, preEQ LF scaleRange=[%.3f..%.3f], bands=%d, dyn=%s", tag, currentPreset!=null?currentPreset.name():"OFF", curveStrength, volumeT, minDynEffective, maxDynEffective, affected, volumeLinkedEqEnabled?"ON":"OFF"));
        return new FreqGainPair(centers, deltas);
    }

    // Blends the LF/MF/HF bias factors by the crossover weights of the given frequency.
    private static float computeCurveBlend(float freqHz) {
        // With these crossovers the LF and HF fades do not overlap, so the three weights sum to 1.
        // At 250 Hz the blend is 0.5 * lfBias + 0.5 * mfBias, at 1000 Hz it is mfBias, and at 8000
        // Hz it is hfBias.
        double oct = Math.log(Math.max(freqHz, 1f)) / Math.log(2.0);
        double e1 = Math.log(crossoverLowHz) / Math.log(2.0);
        double e2 = Math.log(crossoverHighHz) / Math.log(2.0);
        double width = Math.max(1e-6, 0.25);
        double tLow = smoothStepDown(oct, e1, width);
        double tHigh = smoothStepUp(oct, e2, width);
        double tMid = 1.0 - Math.min(1.0, tLow + tHigh);
        double sum = tLow + tMid + tHigh; if (sum <= 1e-12) { tLow=0; tMid=1; tHigh=0; sum=1; }
        double finalLow = (tLow / sum) * lfBias;
        double finalMid = (tMid / sum) * mfBias;
        double finalHigh = (tHigh / sum) * hfBias;
        return (float) (finalLow + finalMid + finalHigh);
    }

    private static void computeBandWeights(float f, float[] w) {
        // Same weights as computeCurveBlend, returned as w[0..2] for LF, MF and HF so
        // applyStereoPreset can mix its per-channel factors. w needs at least 3 elements.
        double oct = Math.log(Math.max(f, 1f)) / Math.log(2.0);
        double e1 = Math.log(crossoverLowHz) / Math.log(2.0);
        double e2 = Math.log(crossoverHighHz) / Math.log(2.0);
        double width = Math.max(1e-6, 0.25);
        double tLow = smoothStepDown(oct, e1, width);
        double tHigh = smoothStepUp(oct, e2, width);
        double tMid = 1.0 - Math.min(1.0, tLow + tHigh);
        double sum = tLow + tMid + tHigh; if (sum <= 1e-12) { tLow=0; tMid=1; tHigh=0; sum=1; }
        w[0] = (float) (tLow / sum);
        w[1] = (float) (tMid / sum);
        w[2] = (float) (tHigh / sum);
    }

    private static void restoreNonDynamicGains() {
        // Writes the unscaled bases back into the low post bands and then into the live pre-EQ
        // path. Any Throwable skips the remaining steps and is logged.
        if (dynamicsProcessing == null) return;
        try {
            DynamicsProcessing.Eq eq = postEq;
            if (eq != null && bandMap != null) {
                for (int ui = 0; ui <= 2 && ui < uiBandCount; ui++) {
                    int[] bands = bandMap[ui];
                    if (bands != null) {
                        for (int b : bands) {
                            postEq.getBand(b).setGain(storedPostGains[b]);
                        }
                    }
                }
                synchronized (lock) { postEqDirty = true; }
                schedulePostEqFlush();
            }
            if (stereoMode) {
                ensureCurveEqs();
                for (int i = 0; i < preEqBandCount; i++) {
                    leftEq.getBand(i).setGain(leftCurveGains[i]);
                    rightEq.getBand(i).setGain(rightCurveGains[i]);
                }
                synchronized (lock) { leftBandDirty = true; rightBandDirty = true; }
                schedulePreEqFlush();
                return;
            }
            if (preEq != null) {
                for (int i = 0; i < preEqBandCount; i++) {
                    preEq.getBand(i).setGain(preBaseGains[i]);
                }
                synchronized (lock) { preEqDirty = true; }
                schedulePreEqFlush();
            }
        } catch (Throwable t) {
            Log.w(LOG_TAG, "restoreNonDynamicGains failed: " + t);
        }
    }

    private static void runOnApplyThread(Runnable runnable) {
        // Runs inline when already on the apply looper and posts otherwise. With no handler the
        // runnable is dropped.
        if (dpApplyHandler == null) return;
        if (Looper.myLooper() == dpApplyHandler.getLooper()) {
            runnable.run();
            return;
        }
        dpApplyHandler.post(runnable);
    }

    // Linear interpolation over log10 frequency, clamped at both ends.
    private static float interpolateLogLinear(float[] xs, float[] ys, float freq) {
        // Uses only the first min(xs, ys) entries and needs xs ascending. For example, between 50
        // Hz at 0 dB and 140.7 Hz at 4 dB, 100 Hz lies 0.67 of the way in log terms and gives
        // about 2.68 dB.
        if (xs == null || ys == null || xs.length == 0 || ys.length == 0) return 0f;
        int n = Math.min(xs.length, ys.length);
        if (n == 1) return ys[0];
        double x = Math.log10(Math.max(1f, freq));
        double xFirst = Math.log10(Math.max(1f, xs[0]));
        int hi = n - 1;
        double xLast = Math.log10(Math.max(1f, xs[hi]));
        if (x <= xFirst) return ys[0];
        if (x >= xLast) return ys[hi];
        int lo = 0;
        while (hi - lo > 1) {
            int mid = (lo + hi) >>> 1;
            if (Math.log10(Math.max(1f, xs[mid])) > x) {
                hi = mid;
            } else {
                lo = mid;
            }
        }
        double xLo = Math.log10(Math.max(1f, xs[lo]));
        double xHi = Math.log10(Math.max(1f, xs[hi]));
        if (xHi <= xLo) return ys[lo];
        float yLo = ys[lo];
        return (float) ((x - xLo) / (xHi - xLo) * (ys[hi] - yLo) + yLo);
    }

    private static void schedulePostEqFlush() {
        // Posts at most one pending flush. Before initHXCore or after the apply thread is gone it
        // posts nothing, and the dirty flags stay set for a later schedule.
        if (dynamicsProcessing != null && dpApplyHandler != null && !postEqScheduled) {
            postEqScheduled = true;
            dpApplyHandler.postDelayed(HXCore::flushPostEq, flushDelayMs);
        }
    }

    private static void schedulePreEqFlush() {
        // Same coalescing as the post-EQ schedule, for the pre-EQ paths.
        if (dynamicsProcessing != null && dpApplyHandler != null && !preEqScheduled) {
            preEqScheduled = true;
            dpApplyHandler.postDelayed(HXCore::flushPreEq, flushDelayMs);
        }
    }

    public static void setLoudspeakerMode(boolean on) {
        // Raises every flag and schedules both flushes even when the mode is unchanged, because
        // both stages add the compensation at push time.
        loudspeakerMode = on;
        synchronized (lock) {
            preEqDirty = true;
            leftBandDirty = true;
            rightBandDirty = true;
            postEqDirty = true;
        }
        schedulePreEqFlush();
        schedulePostEqFlush();
    }

    public static void setBalance(float value) {
        // Clamps to -50..50 and cuts only one channel by 6 dB per unit. +0.5 gives L -3 dB and R
        // 0, while -2 gives L 0 and R -12 dB. The cut adds to baseInputGainDb.
        float balance = Math.max(-50f, Math.min(50f, value));
        if (balance > 0f) {
            panLeftDb = -panDbPerUnit * balance;
            panRightDb = 0f;
        } else if (balance < 0f) {
            panLeftDb = 0f;
            panRightDb = -balance * -panDbPerUnit;
        } else {
            panLeftDb = 0f;
            panRightDb = 0f;
        }
        Log.d(LOG_TAG, String.format("setBalance: balance=%.3f -> panL=%.2f dB, panR=%.2f dB", balance, panLeftDb, panRightDb));
        applyInputGains();
    }

    public static void setCornerEffectEnabled(boolean on) {
        // Like the de-esser switch, this only changes the terms added at the next pre-EQ push.
        cornerEffectEnabled = on;
        Log.d(LOG_TAG, "setCornerEffectEnabled: " + on);
        synchronized (lock) {
            preEqDirty = true;
            leftBandDirty = true;
            rightBandDirty = true;
        }
        schedulePreEqFlush();
    }

    public static FreqGainPair setCurveStrength(float f) {
        // Clamps the strength to -5..5, switches to mono and rebuilds the curve. A negative
        // strength mirrors it: NORMAL at 1000 Hz becomes +0.4 dB at strength -1.
        stereoMode = false;
        curveStrength = clampFloat(f, -5f, 5f);
        if (preEq == null || dynamicsProcessing == null) {
            return new FreqGainPair((float[]) preEqFreqs.clone(), new float[preEqBandCount]);
        }
        float[] centers = (float[]) preEqFreqs.clone();
        float[] deltas = new float[preEqBandCount];
        if (currentPreset == null || curveStrength == 0.0f) {
            for (int i = 0; i < preEqBandCount; i++) {
                deltas[i] = 0.0f;
                preBaseGains[i] = 0.0f;
                preEq.getBand(i).setGain(0.0f);
            }
            synchronized (lock) { preEqDirty = true; }
            schedulePreEqFlush();
            Log.d(LOG_TAG, "setCurveStrength: preset=OFF or strength=0 -> cleared preEQ base and gains.");
            return new FreqGainPair(centers, deltas);
        }
        float minDynEffective = Float.POSITIVE_INFINITY;
        float maxDynEffective = Float.NEGATIVE_INFINITY;
        int affected = 0;
        // Same per-band steps as setCurveStrengthInternal, including storing the unscaled value in
        // preBaseGains for later rescaling.
        for (int i = 0; i < preEqBandCount; i++) {
            float freq = preEqFreqs[i];
            float dB = curveGainAt(currentPreset, freq);
            dB *= curveStrength;
            dB *= computeCurveBlend(freq);
            preBaseGains[i] = dB;
            float k = lowBandWeight(freq);
            float scale = volumeLinkedEqEnabled ? (1f + (volumeT * volumeLinkScale * k)) : 1f;
            float applied = dB * scale;
            preEq.getBand(i).setGain(applied);
            deltas[i] = dB;
            if (volumeLinkedEqEnabled && k > 0.001f) {
                affected++;
                if (scale < minDynEffective) minDynEffective = scale; if (scale > maxDynEffective) maxDynEffective = scale; }
        }
        if (!volumeLinkedEqEnabled || affected == 0) {
            minDynEffective = 1f; maxDynEffective = 1f;
        }
        synchronized (lock) { preEqDirty = true; }
        schedulePreEqFlush();
        Log.d(LOG_TAG, String.format("setCurveStrength applied: preset=%s, strength=%.3f, t=%.3f, preEQ LF scaleRange=[%.3f..%.3f], bands=%d, dyn=%s", currentPreset!=null?currentPreset.name():"OFF", curveStrength, volumeT, minDynEffective, maxDynEffective, affected, volumeLinkedEqEnabled?"ON":"OFF"));
        return new FreqGainPair(centers, deltas);
    }

    public static FreqGainPair setCurveLfMfHf(float lf, float mf, float hf) {
        // Each bias is clamped to -5..5. A bias of 0 removes the curve in its region; for example,
        // lf 0 zeroes bands up to about 210 Hz.
        lfBias = clampFloat(lf, -5f, 5f);
        mfBias = clampFloat(mf, -5f, 5f);
        hfBias = clampFloat(hf, -5f, 5f);
        return setCurveStrengthInternal("LF/MF/HF");
    }
    public static FreqGainPair setCurveMf(float mf) {
        mfBias = clampFloat(mf, -5f, 5f); return setCurveStrengthInternal("MF"); }
    public static FreqGainPair setCurveHf(float hf) {
        hfBias = clampFloat(hf, -5f, 5f); return setCurveStrengthInternal("HF"); }

    public static FreqGainPair setCurveLf(float lf) {
        lfBias = clampFloat(lf, -5f, 5f); return setCurveStrengthInternal("LF"); }

    public static FreqCurves applyStereoPreset(StereoPreset preset) {
        // Without an effect it returns zero curves and leaves the mode unchanged. Otherwise it
        // switches to stereo and rebuilds both curves from the preset, the stereo strength, the
        // blend, the per-channel scales and the bias table.
        if (dynamicsProcessing == null) return new FreqCurves(preEqFreqs.clone(), new float[preEqBandCount], preEqFreqs.clone(), new float[preEqBandCount]);
        stereoMode = true;     stereoPreset = preset;     ensureCurveEqs();
        float s = clampFloat(stereoStrength, -5f, 5f);
        float[] fL = preEqFreqs.clone();     float[] gL = new float[preEqBandCount];
        float[] fR = preEqFreqs.clone();     float[] gR = new float[preEqBandCount];
        // A null preset clears both curves and their band gains but stays in stereo mode.
        if (preset == null) {
            for (int i = 0; i < preEqBandCount; i++) { leftCurveGains[i] = 0; rightCurveGains[i] = 0; leftEq.getBand(i).setGain(0); rightEq.getBand(i).setGain(0); gL[i]=0; gR[i]=0; }
            synchronized (lock) { leftBandDirty = true; rightBandDirty = true; }
            schedulePreEqFlush();
            Log.d(LOG_TAG, "CurvesStereo: preset=OFF, stereo=ON, cleared L/R.");
            return new FreqCurves(fL, gL, fR, gR);
        }
        // A preset missing from the bias table uses neutral factors of 1.
        StereoBias bias = stereoBiases.get(preset); if (bias == null) bias = new StereoBias();
        float[] w = new float[3];
        for (int i = 0; i < preEqBandCount; i++) {
            float f = preEqFreqs[i];
            float base = curveGainAt(preset, f); base *= s; base *= computeCurveBlend(f);
            computeBandWeights(f, w);
            float ls = w[0]*leftLfScale + w[1]*leftMfScale + w[2]*leftHfScale;
            float rs = w[0]*rightLfScale + w[1]*rightMfScale + w[2]*rightHfScale;
            float biasL = w[0]*bias.lfLeft + w[1]*bias.mfLeft + w[2]*bias.hfLeft;
            float biasR = w[0]*bias.lfRight + w[1]*bias.mfRight + w[2]*bias.hfRight;
            // For example, NORMAL at 1000 Hz with defaults gives base -0.4, so left with bias 0.99
            // is -0.396 dB and right with bias 1.00 is -0.4 dB. The returned gains are these bases
            // without volume scaling.
            float dBL = base * ls * biasL;
            float dBR = base * rs * biasR;
            leftCurveGains[i] = dBL; rightCurveGains[i] = dBR;
            float k = lowBandWeight(f); float scale = volumeLinkedEqEnabled ? (1f + (volumeT * volumeLinkScale * k)) : 1f;
            float aL = dBL * scale; float aR = dBR * scale;
            leftEq.getBand(i).setGain(aL); rightEq.getBand(i).setGain(aR);
            gL[i] = dBL; gR[i] = dBR;
        }
        synchronized (lock) { leftBandDirty = true; rightBandDirty = true; }
        schedulePreEqFlush();
        Log.d(LOG_TAG, String.format("CurvesStereo applied: preset=%s, strength=%.3f, t=%.3f, stereo=ON (bias L{%.2f,%.2f,%.2f} R{%.2f,%.2f,%.2f}) LStrength{%.2f,%.2f,%.2f} RStrength{%.2f,%.2f,%.2f}", preset.name(), s, volumeT, bias.lfLeft, bias.mfLeft, bias.hfLeft, bias.lfRight, bias.mfRight, bias.hfRight, leftLfScale, leftMfScale, leftHfScale, rightLfScale, rightMfScale, rightHfScale));
        return new FreqCurves(fL, gL, fR, gR);
    }

    public static FreqCurves applyStereoPreset(StereoPreset left, StereoPreset right) {
        // One preset serves both channels: left unless it is null, else right. Two nulls clear
        // both curves.
        StereoPreset use = (left!=null? left : right);
        if (left!=null && right!=null && left!=right) {
            Log.w(LOG_TAG, "CurvesStereo(left,right): stereo mode uses ONE preset for L/R. Using " + use.name());
        }
        return applyStereoPreset(use);
    }

    public static FreqCurves setStereoLfMfHf(float lf, float mf, float hf) {
        // Besides the shared biases, it resets every per-channel scale to 1, then rebuilds from
        // the remembered stereoPreset.
        lfBias = clampFloat(lf, -5f, 5f); mfBias = clampFloat(mf, -5f, 5f); hfBias = clampFloat(hf, -5f, 5f);
        leftLfScale = 1f; leftMfScale = 1f; leftHfScale = 1f;
        rightLfScale = 1f; rightMfScale = 1f; rightHfScale = 1f;
        return applyStereoPreset(stereoPreset);
    }
    /**
     * Each of these rebuilds the whole stereo curve, so edits from setLeftCurveGain,
     * setRightCurveGain or the range setters are replaced.
     */
    public static FreqCurves setLfBiasStereo(float lf) { lfBias = clampFloat(lf, -5f, 5f); return applyStereoPreset(stereoPreset); }
    public static FreqCurves setMfBiasStereo(float mf) { mfBias = clampFloat(mf, -5f, 5f); return applyStereoPreset(stereoPreset); }
    public static FreqCurves setHfBiasStereo(float hf) { hfBias = clampFloat(hf, -5f, 5f); return applyStereoPreset(stereoPreset); }

    public static FreqCurves setStereoStrength(float strength) {
        // Clamped to -5..5. A negative value mirrors both channel curves.
        stereoStrength = clampFloat(strength, -5f, 5f); return applyStereoPreset(stereoPreset); }

    public static FreqCurves setStereoChannelStrengths(float leftLf, float leftMf, float leftHf, float rightLf, float rightMf, float rightHf) {
        // For example, leftLf 0.5 halves the left curve below about 210 Hz before the bias factor
        // is applied.
        leftLfScale = clampFloat(leftLf, -5f, 5f); leftMfScale = clampFloat(leftMf, -5f, 5f); leftHfScale = clampFloat(leftHf, -5f, 5f);
        rightLfScale = clampFloat(rightLf, -5f, 5f); rightMfScale = clampFloat(rightMf, -5f, 5f); rightHfScale = clampFloat(rightHf, -5f, 5f);
        return applyStereoPreset(stereoPreset);
    }

    public static FreqCurves setCurveGain3k4kRange_Stereo(float gain) {
        if (dynamicsProcessing == null) {
            float[] fL=preEqFreqs.clone(); float[] gL=new float[preEqBandCount];
            float[] fR=preEqFreqs.clone(); float[] gR=new float[preEqBandCount];
            return new FreqCurves(fL,gL,fR,gR);
        }
        // Starts from the stored left and right curves, so it also builds on curves set band by
        // band.
        stereoMode = true;
        ensureCurveEqs();
        float[] fL = preEqFreqs.clone();
        float[] fR = preEqFreqs.clone();
        float[] gL = new float[preEqBandCount];
        float[] gR = new float[preEqBandCount];
        try {
            for (int i = 0; i < preEqBandCount; i++) {
                float f = preEqFreqs[i];
                float dBL = leftCurveGains[i];
                float dBR = rightCurveGains[i];
                // Adds onto the stored curve, so two calls with +2 dB add +4 dB until
                // applyStereoPreset rebuilds the curve. With these tables the inclusive range
                // covers 21 bands, from 3050 to 5000 Hz.
                if (f >= 3000f && f <= 5000f) {
                    dBL += gain;
                    dBR += gain;
                }
                leftCurveGains[i] = dBL;
                rightCurveGains[i] = dBR;
                // Every band is rewritten with its volume scale, not only those in range, so
                // earlier edits are scaled for the current volumeT too.
                float k = lowBandWeight(f);
                float scale = volumeLinkedEqEnabled ? (1.0f + (volumeT * volumeLinkScale * k)) : 1.0f;
                float aL = dBL * scale;
                float aR = dBR * scale;
                leftEq.getBand(i).setGain(aL);
                rightEq.getBand(i).setGain(aR);
                gL[i] = dBL; gR[i] = dBR;
            }
            synchronized (lock) {
                leftBandDirty = true;
                rightBandDirty = true;
            }
            schedulePreEqFlush();
        } catch (Throwable t) {
            Log.w(LOG_TAG, "setCurveGain3k4kRange_Stereo failed: " + t);
        }
        Log.d(LOG_TAG, String.format("setCurveGain3k4kRange_Stereo: gain=%.2f dB, t=%.3f, stereo=ON (3000~4000Hz applied)", gain, volumeT));
        return new FreqCurves(fL, gL, fR, gR);
    }

    public static FreqCurves setCurveGain7kRange_Stereo(float gain) {
        if (dynamicsProcessing == null) {
            float[] fL=preEqFreqs.clone(); float[] gL=new float[preEqBandCount];
            float[] fR=preEqFreqs.clone(); float[] gR=new float[preEqBandCount];
            return new FreqCurves(fL,gL,fR,gR);
        }
        stereoMode = true;
        ensureCurveEqs();
        float[] fL = preEqFreqs.clone();
        float[] fR = preEqFreqs.clone();
        float[] gL = new float[preEqBandCount];
        float[] gR = new float[preEqBandCount];
        try {
            for (int i = 0; i < preEqBandCount; i++) {
                float f = preEqFreqs[i];
                float dBL = leftCurveGains[i];
                float dBR = rightCurveGains[i];
                // With the pre-EQ table only the 7500 Hz band lies in 7500..8000 Hz, so each call
                // adds gain to that one band per channel, and repeated calls add up.
                if (f >= 7500f && f <= 8000f) {
                    dBL += gain;
                    dBR += gain;
                }
                leftCurveGains[i] = dBL;
                rightCurveGains[i] = dBR;
                float k = lowBandWeight(f);
                float scale = volumeLinkedEqEnabled ? (1.0f + (volumeT * volumeLinkScale * k)) : 1.0f;
                float aL = dBL * scale;
                float aR = dBR * scale;
                leftEq.getBand(i).setGain(aL);
                rightEq.getBand(i).setGain(aR);
                gL[i] = dBL; gR[i] = dBR;
            }
            synchronized (lock) {
                leftBandDirty = true;
                rightBandDirty = true;
            }
            schedulePreEqFlush();
        } catch (Throwable t) {
            Log.w(LOG_TAG, "setCurveGain7kRange_Stereo failed: " + t);
        }
        Log.d(LOG_TAG, String.format("setCurveGain7kRange_Stereo: gain=%.2f dB, t=%.3f, stereo=ON (7000~7800Hz applied)", gain, volumeT));
        return new FreqCurves(fL, gL, fR, gR);
    }

    public static void setRightCurveGain(float freq, float gainDb) {
        // Snaps freq to the nearest pre-EQ band and stores gainDb as that band's right base, then
        // rewrites both channels there with the volume scale. For example, 100 Hz snaps to 140.7
        // Hz, which is 40.7 away against 50 from 50 Hz.
        if (dynamicsProcessing == null) return;
        stereoMode = true;
        ensureCurveEqs();
        int i = nearestIndex(preEqFreqs, freq);
        if (i < 0 || i >= preEqBandCount) return;
        rightCurveGains[i] = gainDb;

        float k = lowBandWeight(preEqFreqs[i]);
        float scale = volumeLinkedEqEnabled ? (1f + (volumeT * volumeLinkScale * k)) : 1f;
        float aL = leftCurveGains[i] * scale;
        float aR = rightCurveGains[i] * scale;
        leftEq.getBand(i).setGain(aL);
        rightEq.getBand(i).setGain(aR);

        synchronized (lock) { leftBandDirty = true; rightBandDirty = true; }
        schedulePreEqFlush();
    }

    public static void setLeftCurveGain(float freq, float gainDb) {
        // Left counterpart. Both channels are rewritten and flagged, so the right band is pushed
        // again as well.
        if (dynamicsProcessing == null) return;
        stereoMode = true;
        ensureCurveEqs();
        int i = nearestIndex(preEqFreqs, freq);
        if (i < 0 || i >= preEqBandCount) return;
        leftCurveGains[i] = gainDb;
        float k = lowBandWeight(preEqFreqs[i]);
        float scale = volumeLinkedEqEnabled ? (1f + (volumeT * volumeLinkScale * k)) : 1f;
        float aL = leftCurveGains[i] * scale;
        float aR = rightCurveGains[i] * scale;
        leftEq.getBand(i).setGain(aL);
        rightEq.getBand(i).setGain(aR);

        synchronized (lock) { leftBandDirty = true; rightBandDirty = true; }
        schedulePreEqFlush();
    }

    public static FreqCurves applyFromFileStereo(float[] uiGainsDbOrdered) {
        // Picks frequencies by length: 11 gains use the UI centres, 10 use them without 31 Hz, and
        // other lengths are spaced evenly in log frequency from 20 to 22050 Hz. For example, 3
        // gains sit at 20, about 664 and 22050 Hz. Fewer than 2 gains re-apply the existing
        // FROM_FILE curve.
        if (uiGainsDbOrdered == null || uiGainsDbOrdered.length < 2) { Log.w(LOG_TAG, "applyFromFileStereo: invalid uiGains length."); return applyStereoPreset(StereoPreset.FROM_FILE); }
        float[] freqs; float[] gains;
        if (uiGainsDbOrdered.length == uiBandCenters.length) { freqs = uiBandCenters.clone(); gains = uiGainsDbOrdered.clone(); }
        else if (uiGainsDbOrdered.length == 10 && uiBandCenters.length == 11) { freqs = new float[10]; gains = new float[10]; System.arraycopy(uiBandCenters, 1, freqs, 0, 10); System.arraycopy(uiGainsDbOrdered, 0, gains, 0, 10); }
        else { freqs = new float[uiGainsDbOrdered.length]; gains = uiGainsDbOrdered.clone(); double l0 = Math.log10(20.0), l1 = Math.log10(22050.0); int n = freqs.length; for (int i = 0; i < n; i++) { double t = (n==1)? 0.0 : (double)i/(double)(n-1); freqs[i] = (float)Math.pow(10.0, l0 + t*(l1-l0)); } }
        // If updateFromFileCurve rejects the points, the previous file curve is applied.
        updateFromFileCurve(freqs, gains);
        return applyStereoPreset(StereoPreset.FROM_FILE);
    }

    public static FreqCurves applyFromFileCurveStereo(float[] freqsNormalized, float[] gainsDb) {
        // Frequencies are taken as Hz by updateFromFileCurve, and invalid input keeps the previous
        // file curve.
        updateFromFileCurve(freqsNormalized, gainsDb);
        return applyStereoPreset(StereoPreset.FROM_FILE);
    }

    public static FreqGainPair setCurvesPreset(StereoPreset preset) {
        // Stores preset as currentPreset even when it is null, switches to mono and rebuilds with
        // the clamped strength. Unlike setCurveStrength, strength 0 still runs the per-band loop,
        // which yields zero gains.
        stereoMode = false;
        if (preEq == null || dynamicsProcessing == null) return new FreqGainPair((float[]) preEqFreqs.clone(), new float[preEqBandCount]);
        currentPreset = preset;
        float strength = clampFloat(curveStrength, -5f, 5f);
        float[] centers = (float[]) preEqFreqs.clone();
        float[] deltas = new float[preEqBandCount];
        if (preset == null) {
            for (int i=0;i<preEqBandCount;i++){ preEq.getBand(i).setGain(0f); deltas[i]=0f; preBaseGains[i]=0f; }
            synchronized(lock){ preEqDirty=true; } schedulePreEqFlush();
            Log.d(LOG_TAG, "Curves: preset=OFF, clear preEQ base and gains.");
        } else {
            float minDynEffective = Float.POSITIVE_INFINITY;
            float maxDynEffective = Float.NEGATIVE_INFINITY;
            int affected = 0;
            for (int i=0;i<preEqBandCount;i++){
                float freq = preEqFreqs[i];
                float dB = curveGainAt(preset, freq);
                dB *= strength;
                dB *= computeCurveBlend(freq);
                preBaseGains[i] = dB;
                float k = lowBandWeight(freq);
                float scale = volumeLinkedEqEnabled ? (1f + (volumeT * volumeLinkScale * k)) : 1f;
                float applied = dB * scale;
                preEq.getBand(i).setGain(applied);
                deltas[i] = dB;
                if (volumeLinkedEqEnabled && k > 0.001f) {
                    affected++;
                    if (scale < minDynEffective) minDynEffective = scale;
                    if (scale > maxDynEffective) maxDynEffective = scale;
                }
            }
            synchronized(lock){ preEqDirty=true; }
            schedulePreEqFlush();
        }
        // The count here reflects the fixed tables, not the chosen preset.
        Log.d(LOG_TAG,
                "Curves summary: bands_unique(eq+mbc)=" + (preset==null?preEqBandCount:countUniqueBands())
                        + " [LF=" + lfBias + ", MF=" + mfBias + ", HF=" + hfBias + "]");
        return new FreqGainPair(centers, deltas);
    }

    private static int countUniqueBands() {
        // Dedupes on frequency rounded to 0.1 Hz, so 140.7 becomes 1407. With these tables it
        // matches the length of getFrequencyGrid.
        HashSet<Integer> set = new HashSet<>();
        for (float f : preEqFreqs) set.add(Math.round(f * 10));
        for (float f : mbcFreqs) set.add(Math.round(f * 10));
        return set.size();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        // startForeground follows the channel creation at once, meeting the deadline set by
        // startForegroundService. The notification shows 0% until tryPushInitialOnce posts the
        // real volume. The wake lock is only created here and is acquired per poll run.
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        createNotificationChannel();
        startForeground(NOTIFICATION_ID, buildNotification(0f));
        Log.d(LOG_TAG, "HXCore Service onCreate: foreground started with placeholder notification.");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HXCore:VolPoll");
            wakeLock.setReferenceCounted(false);
        }
        ensureApplyThread();
        startPolling();
    }

    @Override
    public void onDestroy() {
        // Stops polling, releases a held wake lock and quits the shared apply thread. After that
        // the schedule methods post nothing until ensureApplyThread runs again.
        super.onDestroy();
        stopPolling();
        PowerManager.WakeLock wl = this.wakeLock;
        if (wl != null && wl.isHeld()) {
            try {
                this.wakeLock.release();
            } catch (Throwable ignored) {}
        }
        HandlerThread thread = dpApplyThread;
        if (thread != null) {
            try {
                thread.quitSafely();
            } catch (Throwable ignored) {}
            dpApplyThread = null;
            dpApplyHandler = null;
        }
        serviceStarted = false;
        Log.d(LOG_TAG, "HXCore Service destroyed.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. startPolling
        // returns early when already running, so repeated starts add no second poll chain.
        startPolling();
        return START_STICKY;
    }
}
