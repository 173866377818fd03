package com.lab.hx.ui;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import com.lab.hxaudio.DimenIds;
import com.lab.hxaudio.StringIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * BandGainNestedScrollView: {@link NestedScrollView} containing a horizontal band list where
 * frequency labels and ± buttons are laid out together per band. The view uses an
 * internal worker thread and a small executor for background work; UI mutations are
 * always performed on the main thread via queued runnables.
 */
public class BandGainNestedScrollView extends NestedScrollView {

    // gains in dB, one value per band - length must match frequenciesHz
    private float[] gainsDb = new float[0];

    // widgets
    private LinearLayout bandsContainer;
    private HorizontalScrollView bandsScroll;
    private final List<TextView> gainLabels = new ArrayList<>();

    // interactive change listener (never assigned)
    private ThemeHolder changeListener;

    // single HandlerThread (worker) + UI handler
    private HandlerThread workerThread;
    private Handler workerHandler;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static final String ZERO_DB_TEXT = "0.0 dB";
    /**
     * Idle threads beyond the core count are kept alive this many seconds.
     */
    private static final long KEEP_ALIVE_TIME = 30L;
    private static final float PRESSED_SCALE = 0.88f;
    private static final long ANIMATION_DURATION_MS = 220L;
    private static final long LONG_PRESS_DELAY_MS = 400L;
    private static final long REPEAT_INTERVAL_MS = 70L;

    // Shared pool for the parallel gain scan
    private static final int CORE_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    /**
     * Always 4 × CORE_POOL_SIZE; for example, 2 cores give 8 and 8 cores give 32.
     * ThreadPoolExecutor adds threads beyond the core count only once the 2048-slot queue is full.
     * Past that point CallerRunsPolicy runs the task on the submitting thread.
     */
    private static final int MAX_POOL_SIZE  = Math.max(CORE_POOL_SIZE * 4, CORE_POOL_SIZE + 2);
    private static final AtomicInteger THREAD_COUNTER = new AtomicInteger(0);
    private static final ThreadFactory THREAD_FACTORY = r -> {
        Thread t = new Thread(r, "BandGainPool-" + THREAD_COUNTER.incrementAndGet());
        t.setPriority(Thread.NORM_PRIORITY + 1);
        // Daemon threads keep the shared static pool from holding the process open.
        t.setDaemon(true);
        return t;
    };
    private static final BlockingQueue<Runnable> WORK_QUEUE =
            new LinkedBlockingQueue<>(2048);
    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAX_POOL_SIZE,
            KEEP_ALIVE_TIME, TimeUnit.SECONDS,
            WORK_QUEUE,
            THREAD_FACTORY,
            new ThreadPoolExecutor.CallerRunsPolicy()
    );
    private int busyCount = 0;
    private AlertDialog progressDialog;
    private long generation = 0L;

    // UI defaults
    private float stepDb = 0.5f;

    // frequencies in Hz, one value per band (immutable copy kept)
    private float[] frequenciesHz = new float[0];

    // gain range
    private float minDb = -24f;
    private float maxDb = 15f;

    private float contentScale = 1.0f;

    public BandGainNestedScrollView(Context context) {
        super(context);
        buildLayout(context);
    }

    public BandGainNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public BandGainNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureWorkerThread();
    }

    @Override
    public void onDetachedFromWindow() {
        // quitSafely lets messages already due run and drops later ones. postToWorker starts a new
        // worker if work is posted after detach.
        super.onDetachedFromWindow();
        dismissLoading();
        HandlerThread t = workerThread;
        if (t != null) {
            try { t.quitSafely(); } catch (Throwable ignored) {}
            workerThread = null;
            workerHandler = null;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Scaling is recomputed after every layout because the view height or band count may have
        // changed.
        super.onLayout(changed, l, t, r, b);
        updateContentScale();
    }

    /** Scan gains on the worker and reset every non-zero band to 0 dB. */
    public void refreshBandsAsync() {
        // The start time is taken before the task is queued, so the elapsed time used in
        // zeroGainsAndRefresh includes the wait on the worker. The dialog is shown only above 64
        // bands; smaller scans only raise the busy count, so the scheduleRefresh the scan always
        // ends in stays matched.
        long startNs = System.nanoTime();
        int sz = gainsDb != null ? gainsDb.length : 0;
        if (sz > 64) {
            uiHandler.post(this::showLoadingDialog);
        } else {
            uiHandler.post(() -> busyCount++);
        }
        postToWorker(() -> {
            computeGainsParallel(startNs);
        });
    }

    // ---------------------------
    // Public API
    // ---------------------------

    /** Set frequencies and initial gains (copies arrays). */
    public void setFrequenciesAndGains(float[] frequenciesHz, float[] gainsDb) {
        postFrequenciesAndGains(frequenciesHz, gainsDb);
    }

    /**
     * Applies frequencies to both views; gains are applied too when their length matches,
     * otherwise only the frequencies are set.
     */
    public static void applyToPair(BandGainNestedScrollView first,
                                   BandGainNestedScrollView second,
                                   float[] freqA, float[] gainDbA,
                                   float[] freqB, float[] gainDbB) {
        // Each view is handled on its own; a null view or null frequency array skips only that
        // view.
        if (first != null && freqA != null) {
            if (gainDbA != null && gainDbA.length == freqA.length) {
                first.postFrequenciesAndGains(freqA, gainDbA);
            } else {
                first.setFrequencies(freqA);
            }
        }
        if (second != null && freqB != null) {
            if (gainDbB != null && gainDbB.length == freqB.length) {
                second.postFrequenciesAndGains(freqB, gainDbB);
            } else {
                second.setFrequencies(freqB);
            }
        }
    }

    public void postFrequenciesAndGains(float[] frequenciesHz, float[] gainsDb) {
        // show loading on UI, then do heavy copies on worker
        uiHandler.post(this::showLoadingDialog);
        postToWorker(() -> postFrequencyUpdate(frequenciesHz, gainsDb));
    }

    /** Set frequencies only (gains default to 0). */
    public void setFrequencies(float[] frequenciesHz) {
        // pastikan loading muncul di UI thread sebelum kerja dimulai
        uiHandler.post(this::showLoadingDialog);
        postToWorker(() -> postFrequencyUpdateOnly(frequenciesHz));
    }

    /** Accepts a listener for interactive changes; the listener is not used. */
    public void setOnBandGainChangeListener(ThemeHolder listener) {
    }

    /** Set the step size used by +/- buttons (dB). */
    public void setStepDb(float stepDb) {
        // Zero and negative steps are ignored.
        if (stepDb <= 0f) return;
        this.stepDb = stepDb;
    }

    /** Set allowed gain range (dB). */
    public void setGainRange(float minDb, float maxDb) {
        // An equal min and max is accepted. Gains already stored are not clamped again to a new
        // range.
        if (minDb > maxDb) return;
        this.minDb = minDb;
        this.maxDb = maxDb;
    }

    /** Return a copy of current gains (dB) */
    public float[] getCurrentGainsDb() {
        // Callers get a copy; changing it does not affect the bands.
        return gainsDb == null ? new float[0] : gainsDb.clone();
    }

    /** Return a copy of frequencies (Hz) */
    public float[] getFrequenciesHz() {
        return frequenciesHz == null ? new float[0] : frequenciesHz.clone();
    }

    /** Programmatically set a band gain (dB) — will post update to worker thread. */
    public void setBandGainDb(int index, float dbValue) {
        postToWorker(() -> postClampedGain(index, dbValue));
    }

    /** Copies the current frequencies and gains on the worker and invokes the callback on the UI thread. */
    public void requestGainsSnapshot(OnActionListener callback) {
        if (callback == null) {
            return;
        }
        postToWorker(() -> postGainsSnapshot(callback));
    }

    // ---------------------------
    // Worker-run implementations (run on background thread)
    // ---------------------------

    private void ensureWorkerThread() {
        if (workerThread == null) {
            workerThread = new HandlerThread("BandGain-Worker");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
    }

    /**
     * A new worker thread is started on demand, so posts made before attach or after detach still
     * run.
     */
    private void postToWorker(Runnable r) {
        ensureWorkerThread();
        if (workerHandler != null) workerHandler.post(r);
    }

    private void postFrequencyUpdateOnly(float[] frequenciesHz) {
        // A null array yields no bands; the gains are all 0 dB.
        float[] freqCopy = frequenciesHz == null ? new float[0] : frequenciesHz.clone();
        float[] gainCopy = new float[freqCopy.length]; // defaults 0.0f
        uiHandler.post(() -> rebuildBands(freqCopy, gainCopy));
    }

    /**
     * Frequency+gain update:
     * - copy arrays on the worker thread
     * - rebuild the full layout (with gain labels) on the UI thread
     */
    private void postFrequencyUpdate(float[] frequenciesHz, float[] gainsDb) {
        // A null frequency array clears all bands instead of being copied.
        if (frequenciesHz == null) {
            uiHandler.post(this::clearFrequencies);
            return;
        }

        // copy defensively
        float[] freqCopy = frequenciesHz.clone();
        // Gains whose length differs from the frequencies are replaced by zeros, so both arrays
        // always have equal length.
        float[] gainCopy = (gainsDb != null && gainsDb.length == freqCopy.length)
                ? gainsDb.clone() : new float[freqCopy.length];

        uiHandler.post(() -> rebuildBandsWithLabels(freqCopy, gainCopy));
    }

    private void clearFrequencies() {
        setFrequencies(null);
        scheduleRefresh(250L);
    }

    /**
     * Internal: rebuild the band views on the main thread and schedule the loading dismissal.
     */
    private void rebuildBands(float[] freqCopy, float[] gainCopy) {
        // Both fields must be assigned before createBandView, which reads gainsDb[index] for each
        // new label.
        this.frequenciesHz = freqCopy;
        this.gainsDb = gainCopy;
        bandsContainer.removeAllViews();
        gainLabels.clear();

        for (int i = 0; i < freqCopy.length; i++) {
            View bandView = createBandView(i, freqCopy[i]);
            bandsContainer.addView(bandView);
        }
        // Posted because the container's measured height is only valid after the next layout pass.
        post(this::updateContentScale);
        scheduleRefresh(250L);
    }

    /**
     * Variant used when caller provides gains; also refreshes each gain label.
     */
    private void rebuildBandsWithLabels(float[] freqCopy, float[] gainCopy) {
        this.frequenciesHz = freqCopy;
        this.gainsDb = gainCopy;
        bandsContainer.removeAllViews();
        gainLabels.clear();
        for (int i = 0; i < freqCopy.length; i++) {
            View bandView = createBandView(i, freqCopy[i]);
            bandsContainer.addView(bandView);
            // Must follow createBandView, which appends the label to gainLabels; updateLabel skips
            // indices not yet in that list.
            updateLabel(i);
        }

        post(this::updateContentScale);
        scheduleRefresh(250L);
    }

    /**
     * Worker-run snapshot: copy current frequencies and gains and hand them to the callback on the UI thread.
     */
    private void postGainsSnapshot(OnActionListener callback) {
        float[] freqCopy = frequenciesHz == null ? new float[0] : frequenciesHz.clone();
        float[] gainsACopy = gainsDb == null ? new float[0] : gainsDb.clone();

        uiHandler.post(() -> notifyGainsCallback(callback, freqCopy, gainsACopy));
    }

    private static void notifyGainsCallback(OnActionListener callback, float[] frequenciesHz, float[] gainsDb) {
        callback.onAction();
    }

    /** Worker: reset every band gain to 0 dB. */
    private void postZeroGains() {
        int count = gainsDb != null ? gainsDb.length : 0;
        // The refresh is still scheduled with no bands so the showLoadingDialog posted by
        // requestRedraw is matched.
        if (count == 0) {
            uiHandler.post(() -> scheduleRefresh(250L));
            return;
        }
        float[] zeros = new float[count];
        uiHandler.post(() -> applyGainsAtOnce(count, zeros));
    }

    /** Copy the given gains into all bands at once and refresh every label. */
    private void applyGainsAtOnce(int count, float[] gains) {
        // The count was read on the worker. If the band count changed before this runs, nothing is
        // copied, but the refresh still runs to settle the busy count.
        if (gainsDb != null && gainsDb.length == count) {
            System.arraycopy(gains, 0, gainsDb, 0, count);
            int[] indices = new int[count];
            for (int i = 0; i < count; i++) {
                indices[i] = i;
            }
            updateLabelsInChunks(indices, true);
            notifyBandsChanged(indices);
            scheduleRefresh(250L);
            return;
        }
        scheduleRefresh(250L);
    }

    // Never called; throws a NullPointerException at the first valid band index.
    private void visitBandRange(int from, int to, int[] indices) {
        for (; from < to; from++) {
            int idx = indices[from];
            if (hasGainAt(idx)) {
                float freq = frequenciesHz[idx];
                throw null;
            }
        }
    }

    // ----------------
    // Helpers / UI
    // ----------------

    private void notifyBandsChanged(int[] updatedIndices) {
    }

    /** Tampilkan loading bar modal */
    private void showLoadingDialog() {
        // increase busy count; if first time, create and show dialog
        if (busyCount++ <= 0 || progressDialog == null) {
            // The dialog is built when busyCount goes from 0 to 1 or no dialog exists yet. Later
            // calls only raise the count, so overlapping jobs share one dialog.
            Context ctx = getContext();

            LinearLayout root = new LinearLayout(ctx);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(
                    dpToPx(ctx, 24),
                    dpToPx(ctx, 20),
                    dpToPx(ctx, 24),
                    dpToPx(ctx, 16)
            );
            root.setGravity(Gravity.CENTER_HORIZONTAL);

            int surface = resolveColor(ctx, DimenIds.dimenDialogBackground);

            MaterialShapeDrawable bg =
                    new MaterialShapeDrawable(
                            ShapeAppearanceModel.builder()
                                    .setAllCornerSizes(dpToPx(ctx, 16))
                                    .build()
                    );

            bg.setFillColor(ColorStateList.valueOf(surface));
            bg.setElevation(dpToPx(ctx, 6));

            root.setBackground(bg);

            TextView label = new TextView(ctx);
            label.setText(label.getContext().getString(StringIds.stringLoading));
            // Unit 2 is sp, so the size follows the user's font scale.
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            label.setTextColor(resolveColor(ctx, DimenIds.dimenText));
            label.setGravity(Gravity.CENTER_HORIZONTAL);

            CircularProgressIndicator progress = new CircularProgressIndicator(ctx);
            progress.setIndeterminate(true);
            progress.setIndicatorColor(resolveColor(ctx, DimenIds.dimenIndicator));
            progress.setTrackColor(resolveColor(ctx, DimenIds.dimenTrack));
            progress.setIndicatorInset(0);

            LinearLayout.LayoutParams pLp = new LinearLayout.LayoutParams(
                    dpToPx(ctx, 32),
                    dpToPx(ctx, 32)
            );
            pLp.topMargin = dpToPx(ctx, 16);

            root.addView(label);
            root.addView(progress, pLp);

            progressDialog = new dialogs.DialogBuilder(ctx)
                    .setView(root)
                    .setCancelable(false)
                    .create();

            try {
                Window w = progressDialog.getWindow();
                if (w != null) {
                    // A transparent window background lets the rounded background drawable show
                    // its corners.
                    w.setBackgroundDrawable(new ColorDrawable(0));
                }
            } catch (Throwable ignored) {
            }

            try {
                progressDialog.show();
            } catch (Throwable ignored) {
            }
        }
    }

    /** Sembunyikan loading bar modal */
    private void dismissLoading() {
        // advance generation to invalidate any queued/posted refresh tasks
        generation++;

        // reset busy count to zero
        busyCount = 0;

        // Bumping generation first makes every pending dismissIfIdle stale, and busyCount is
        // reset, so any scheduleRefresh still queued is absorbed by the floor at 0.
        if (progressDialog != null) {
            try { progressDialog.dismiss(); } catch (Throwable ignored) {}
            progressDialog = null;
        }
    }

    /**
     * Zeroed labels are written 64 per main-thread message, and the runnable reposts itself so
     * large band counts do not stall the UI. Example: 200 indices take four passes of 64, 64, 64
     * and 8. Labels are always set to ZERO_DB_TEXT, so this suits only reset paths.
     */
    private void updateLabelsInChunks(int[] indices, boolean setGainToZero) {
        if (indices == null || indices.length == 0) return;

        final int[] cursor = {0};
        final int CHUNK = 64;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                int i = cursor[0];
                int n = indices.length;
                int end = Math.min(n, i + CHUNK);

                for (int j = cursor[0]; j < end; j++) {
                    int idx = indices[j];

                    // Checked on every pass because a rebuild may replace the arrays between
                    // passes. Stale indices are skipped, not thrown.
                    if (!hasGainAt(idx)) continue;

                    if (setGainToZero) {
                        gainsDb[idx] = 0f;
                    }

                    if (idx < gainLabels.size()) {
                        TextView tv = gainLabels.get(idx);
                        if (tv != null) tv.setText(ZERO_DB_TEXT);
                    }
                }

                // The cursor advances before reposting so the next pass resumes after this chunk.
                cursor[0] = end;
                if (cursor[0] < indices.length) {
                    uiHandler.post(this);
                }
            }
        };

        uiHandler.post(r);
    }

    private View createBandView(int index, float freqHz) {
        Context context = getContext();

        LinearLayout bandContainer = new LinearLayout(context);
        bandContainer.setOrientation(LinearLayout.VERTICAL);
        bandContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams bandContainerParams = new LinearLayout.LayoutParams(dpToPx(context, 72), LinearLayout.LayoutParams.WRAP_CONTENT);
        int hMargin = dpToPx(context, 4);
        bandContainerParams.setMargins(hMargin, 0, hMargin, 0);
        bandContainer.setLayoutParams(bandContainerParams);
        int padding = dpToPx(context, 4);
        bandContainer.setPadding(padding, padding, padding, padding);

        // Frequency text
        TextView freqText = new TextView(context);
        freqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        freqText.setGravity(Gravity.CENTER);
        freqText.setText(formatFrequency(freqHz));
        LinearLayout.LayoutParams freqParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        freqParams.gravity = Gravity.CENTER_HORIZONTAL;
        bandContainer.addView(freqText, freqParams);

        // Gain text
        TextView gainText = new TextView(context);
        gainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        gainText.setAlpha(0.5f);
        gainText.setGravity(Gravity.CENTER);
        gainText.setText(formatGain(gainsDb[index]));
        LinearLayout.LayoutParams gainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gainParams.topMargin = dpToPx(context, 4);
        gainParams.bottomMargin = dpToPx(context, 4);
        gainParams.gravity = Gravity.CENTER_HORIZONTAL;
        bandContainer.addView(gainText, gainParams);
        gainLabels.add(gainText);

        // Buttons container
        LinearLayout buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        buttonContainer.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams buttonContainerParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        bandContainer.addView(buttonContainer, buttonContainerParams);

        // Buttons
        com.google.android.material.button.MaterialButton btnPlus =
                new com.google.android.material.button.MaterialButton(
                        context, null, res.AttrIds.buttonStyle);
        btnPlus.setText("+");
        styleButton(btnPlus);

        com.google.android.material.button.MaterialButton btnMinus =
                new com.google.android.material.button.MaterialButton(
                        context, null, res.AttrIds.buttonStyle);
        btnMinus.setText("-");
        styleButton(btnMinus);

        android.content.res.ColorStateList surfaceColor =
                android.content.res.ColorStateList.valueOf(
                        resolveColor(context, DimenIds.dimenTrack));

        int textColor = resolveColor(context, DimenIds.dimenText);

        btnPlus.setBackgroundTintList(surfaceColor);
        btnPlus.setTextColor(textColor);

        btnMinus.setBackgroundTintList(surfaceColor);
        btnMinus.setTextColor(textColor);

        int buttonSize = dpToPx(context, 36);

        LinearLayout.LayoutParams btnPlusParams =
                new LinearLayout.LayoutParams(buttonSize, buttonSize);
        btnPlusParams.bottomMargin = dpToPx(context, 4);

        LinearLayout.LayoutParams btnMinusParams =
                new LinearLayout.LayoutParams(buttonSize, buttonSize);

        buttonContainer.addView(btnPlus, btnPlusParams);
        buttonContainer.addView(btnMinus, btnMinusParams);

        // Click listeners
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stepDb is read when the click runs, so a later setStepDb applies to existing
                // buttons.
                postToWorker(() -> postGainRelative(index, -stepDb));
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postToWorker(() -> postGainRelative(index, stepDb));
            }
        });

        // Press-and-hold repeat
        attachPressListener(btnMinus, () -> postToWorker(() -> postGainRelative(index, -stepDb)));
        attachPressListener(btnPlus, () -> postToWorker(() -> postGainRelative(index, stepDb)));

        return bandContainer;
    }

    // call when band count changes or heavy edit done
    private void scheduleRefresh(long delayMs) {
        // increment generation so previously scheduled tasks become stale
        final long myGen = ++generation;

        // one pending task has finished
        if (--busyCount < 0) busyCount = 0;

        // dismiss the loading dialog later if nothing newer was scheduled and nothing is busy
        uiHandler.postDelayed(() -> dismissIfIdle(myGen), Math.max(0L, delayMs));
    }

    /**
     * Every scheduleRefresh call bumps generation and lowers busyCount, never below 0, then posts
     * this check after its delay. The dialog closes only if no later scheduleRefresh or
     * dismissLoading has bumped generation since, and busyCount is back at 0. So each
     * showLoadingDialog must be matched by exactly one scheduleRefresh. Example: two posts raise
     * busyCount to 2; the first rebuild leaves 1, so its check does nothing; the second leaves 0
     * and closes the dialog 250 ms later.
     */
    private void dismissIfIdle(long startedGen) {
        if (startedGen == generation && busyCount == 0) {
            dismissLoading();
        }
    }

    private void computeGainsParallel(long startNs) {
        float[] gains = gainsDb;
        float[] freq  = frequenciesHz;
        if (gains == null || freq == null || gains.length == 0 || freq.length != gains.length) {
            uiHandler.post(() -> scheduleRefresh(120L));
            return;
        }
        // The gains and frequencies references are read once, so a rebuild that swaps the fields
        // during the scan does not mix two arrays. zeroGainsAndRefresh checks the length again.
        final int n = gains.length;

        // Mark bands whose gain is non-zero; only those are reset and redrawn.
        final boolean[] changed = new boolean[n];

        // Chunks of at least 256 bands, spread over up to MAX_POOL_SIZE tasks
        final int chunkSize = Math.max(256, (int) Math.ceil((double) n / MAX_POOL_SIZE));
        // Chunks hold at least 256 bands, and there are never more chunks than MAX_POOL_SIZE. With
        // 8 processors (MAX_POOL_SIZE 32), 100 bands give one chunk of 256. 20000 bands give
        // chunks of 625, which is 32 chunks.
        final int totalChunks = (int) Math.ceil((double) n / chunkSize);

        // Tunggu semua chunk sebelum dispatch ke UI (agar 1 post batch)
        CountDownLatch latch = new CountDownLatch(totalChunks);

        // Each chunk writes only its own range of changed[], and the latch countDown/await pair
        // makes those writes visible to the collecting task.
        for (int c = 0; c < totalChunks; c++) {
            final int s = c * chunkSize;
            final int e = Math.min(n, s + chunkSize);
            EXECUTOR.execute(() -> {
                try {
                    for (int i = s; i < e; i++) {
                        // Gains within 1e-6 dB of zero count as already reset and are neither
                        // changed nor redrawn.
                        if (Math.abs(gains[i]) > 1e-6f) changed[i] = true;
                    }
                } finally {
                    latch.countDown();
                }
            });
        }

        // This task is submitted after all chunk tasks, so the FIFO queue hands the chunks out
        // first. It blocks one pool thread until every chunk counts down.
        EXECUTOR.execute(() -> {
            try { latch.await(); } catch (InterruptedException ignored) {}

            int changedCount = 0;
            for (boolean v : changed) if (v) changedCount++;

            if (changedCount == 0) {
                // nothing to reset
                uiHandler.post(() -> scheduleRefresh(120L));
                return;
            }

            int[] updatedIndices = new int[changedCount];
            int idx = 0;

            for (int i = 0; i < n; i++) {
                if (changed[i]) updatedIndices[idx++] = i;
            }

            uiHandler.post(() -> zeroGainsAndRefresh(n, updatedIndices, startNs));
        });
    }

    private void zeroGainsAndRefresh(int n, int[] updatedIndices, long startNs) {
        // Runs on the main thread after the scan. If the band count changed meanwhile, the indices
        // no longer match, so the result is dropped and only the busy count is settled.
        if (gainsDb == null || frequenciesHz == null || gainsDb.length != n || frequenciesHz.length != n) {
            scheduleRefresh(120L);
            return;
        }

        // update internal data
        for (int idx : updatedIndices) gainsDb[idx] = 0f;

        // update UI for changed indices in chunks
        updateLabelsInChunks(updatedIndices, false);

        notifyBandsChanged(updatedIndices);

        // A scan that already took at least 200 ms closes the dialog at once. A faster one keeps
        // it 120 ms longer. Example: 50 ms elapsed gives a 120 ms delay; 250 ms elapsed gives 0.
        long elapsedMs = (System.nanoTime() - startNs) / 1_000_000L;
        long scheduleMs = (elapsedMs >= 200L) ? 0L : 120L;
        scheduleRefresh(scheduleMs);
    }

    /** Reset all band gains to 0 dB while the loading dialog is shown. */
    public void requestRedraw() {
        uiHandler.post(this::showLoadingDialog);
        postToWorker(this::postZeroGains);
    }

    /** Helper: format frequency. */
    private String formatFrequency(float hz) {
        // Example: 1500 Hz shows as "1.50 kHz". 999.6 Hz stays below 1000 and, because %.0f
        // rounds, shows as "1000 Hz".
        if (hz >= 1000f) {
            return String.format(Locale.US, "%.2f kHz", hz / 1000f);
        } else {
            return String.format(Locale.US, "%.0f Hz", hz);
        }
    }

    /** Format gain text (e.g., "1.0 dB" / "-3.0 dB") */
    private String formatGain(float db) {
        return String.format(Locale.US, "%.1f dB", db);
    }

    // ---------------------------
    // Background post helpers (runnables executed on worker thread)
    // ---------------------------

    /** Safe helpers - run on worker and then mutate UI */
    private void postClampedGain(int index, float newDb) {
        if (!hasBand(index)) return;
        // Out-of-range indices are ignored, and the value is clamped to the range that holds when
        // the worker runs. NaN passes clamp unchanged.
        final float clamped = clamp(newDb, minDb, maxDb);
        // post the update to UI thread; layouts touched there
        uiHandler.post(() -> postGainSet(index, clamped));
    }

    private void postGainRelative(int index, float delta) {
        if (!hasBand(index)) return;
        // The current gain is read and applied on the main thread, so queued steps build on each other.
        uiHandler.post(() -> {
            if (!hasGainAt(index)) return;
            postGainSet(index, clamp(gainsDb[index] + delta, minDb, maxDb));
        });
    }

    private void postGainSet(int index, float newDb) {
        // Checked again on the main thread because the bands may have been rebuilt after the
        // worker posted this.
        if (!hasGainAt(index)) return;
        gainsDb[index] = newDb;
        updateLabel(index); // lightweight UI update
    }

    private void updateLabel(int index) {
        if (!hasGainAt(index) || index >= gainLabels.size()) return;
        TextView tv = gainLabels.get(index);

        // near-zero gains are shown as "0.0 dB" (never "-0.0 dB")
        float g = gainsDb[index];
        if (Math.abs(g) <= 1e-7f) {
            tv.setText(ZERO_DB_TEXT);
        } else {
            tv.setText(formatGain(g));
        }
    }

    // ---------------------------
    // small UI/util helpers
    // ---------------------------
    private boolean hasGainAt(int index) {
        // Both lengths are checked because the two fields are replaced one after the other.
        return frequenciesHz != null && gainsDb != null
                && index >= 0 && index < frequenciesHz.length && index < gainsDb.length;
    }

    private boolean hasBand(int index) {
        return frequenciesHz != null && gainsDb != null && index >= 0 && index < frequenciesHz.length && index < gainsDb.length;
    }

    /**
     * Comparisons with NaN are false, so NaN is returned unchanged.
     */
    private static float clamp(float v, float lo, float hi) {
        if (v < lo) return lo;
        if (v > hi) return hi;
        return v;
    }

    /** Resolve a color resource to a color value. */
    private static int resolveColor(Context c, int colorRes) {
        return ContextCompat.getColor(c, colorRes);
    }

    /**
     * Adding 0.5 rounds to the nearest pixel for non-negative values. Example: 4 dp at density
     * 2.625 is 10.5, which becomes 11 px.
     */
    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Konfigurasi tombol agar seragam */
    private void styleButton(
            com.google.android.material.button.MaterialButton btn) {

        // Zero insets and minimum sizes let the 36 dp layout params set the real button size
        // instead of the button's default minimums.
        btn.setAllCaps(false);
        btn.setPadding(0, 0, 0, 0);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

        btn.setInsetTop(0);
        btn.setInsetBottom(0);
        btn.setMinimumWidth(0);
        btn.setMinimumHeight(0);

        btn.setRippleColor(null);

        btn.setStrokeWidth(0);
        btn.setStrokeColor(null);
        btn.setStateListAnimator(null);
        btn.setElevation(0f);

        btn.setCornerRadius(Integer.MAX_VALUE);
    }

    /**
     * Attach press feedback and press-and-hold repeat:
     *  - onTouch: scale down on press, scale up on release/cancel
     *  - while held, the action repeats after an initial delay
     */
    private void attachPressListener(View v, Runnable action) {
        TimeInterpolator interpolator = anim.InterpolatorFactory.create(2);

        v.setOnTouchListener(new View.OnTouchListener() {
            private boolean pressed = false;
            private ValueAnimator animator;

            // Tambah delay long-press agar short-click tidak memicu long-press action.
            private final Runnable holdRunnable = new Runnable() {
                // The first repeat fires LONG_PRESS_DELAY_MS (400 ms) after the press, then every
                // REPEAT_INTERVAL_MS (70 ms) while pressed.
                @Override
                public void run() {
                    if (pressed && action != null) {
                        action.run();
                        // schedule repeat
                        v.postDelayed(this, REPEAT_INTERVAL_MS); // interval repeat
                    }
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        animateScale(PRESSED_SCALE);
                        if (action != null) {
                            // Removing any pending repeat first ensures a second ACTION_DOWN
                            // cannot start a second repeat chain.
                            v.removeCallbacks(holdRunnable);
                            v.postDelayed(holdRunnable, LONG_PRESS_DELAY_MS); // initial long press delay
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The click listener still runs on release, including after a hold, so one
                        // more step is applied then.
                        pressed = false;
                        animateScale(1.0f);
                        v.removeCallbacks(holdRunnable);
                        break;
                }
                return false; // biarkan click listener tetap berfungsi
            }

            private void animateScale(float toScale) {
                if (animator != null) {
                    animator.cancel();
                }
                // Starting from the current scale lets an interrupted animation continue from
                // where it stopped.
                animator = ValueAnimator.ofFloat(v.getScaleX(), toScale);
                animator.setDuration(ANIMATION_DURATION_MS);
                animator.setInterpolator(interpolator);
                animator.addUpdateListener(animation -> {
                    float val = (float) animation.getAnimatedValue();
                    v.setScaleX(val);
                    v.setScaleY(val);
                });
                animator.start();
            }
        });
    }

    private void buildLayout(Context context) {
        setFillViewport(true);

        setNestedScrollingEnabled(true);

        setHorizontalFadingEdgeEnabled(true);
        setHorizontalFadingEdgeEnabled(false);
        setFadingEdgeLength(dpToPx(context, 48));

        bandsScroll = new HorizontalScrollView(context);
        bandsScroll.setHorizontalScrollBarEnabled(false);
        bandsScroll.setOverScrollMode(OVER_SCROLL_NEVER);

        FrameLayout.LayoutParams scrollLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        bandsScroll.setLayoutParams(scrollLp);

        bandsContainer = new LinearLayout(context);
        bandsContainer.setOrientation(LinearLayout.HORIZONTAL);
        bandsContainer.setGravity(Gravity.CENTER_VERTICAL);

        int padH = dpToPx(context, 8);
        int padV = dpToPx(context, 6);

        bandsContainer.setPadding(padH, padV, padH, padV);

        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        bandsContainer.setLayoutParams(containerLp);

        bandsScroll.addView(bandsContainer);

        addView(bandsScroll);
    }

    /**
     * Shrinks the band strip to fit the available height, never below half size. Example: 300 px
     * available and 400 px content give scale 0.75. 800 px content gives 0.375, raised to 0.5; the
     * scaled 400 px is centred with a -50 px offset.
     */
    private void updateContentScale() {
        if (bandsScroll == null || bandsContainer == null) return;

        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availableHeight <= 0) return;

        int contentHeight = bandsContainer.getMeasuredHeight();
        // The height is not measured yet, so this asks for a layout; onLayout calls back here
        // afterwards.
        if (contentHeight <= 0) {
            bandsContainer.requestLayout();
            return;
        }

        float scale = 1f;
        if (contentHeight > availableHeight) {
            scale = (float) availableHeight / (float) contentHeight;
            if (scale < 0.5f) {
                scale = 0.5f;
            }
        }

        // The pivot is the top-left corner, so the translations position the scaled strip. The
        // tolerance keeps repeated layouts from reapplying the same transform.
        if (Math.abs(scale - contentScale) > 0.001f) {
            bandsScroll.setPivotX(0f);
            bandsScroll.setPivotY(0f);
            bandsScroll.setScaleX(scale);
            bandsScroll.setScaleY(scale);

            float offsetY =
                    getPaddingTop() +
                            (availableHeight - contentHeight * scale) * 0.5f;
            bandsScroll.setTranslationY(offsetY);
            bandsScroll.setTranslationX(getPaddingLeft());

            contentScale = scale;
        } else if (contentScale == 1f) {
            // While the scale stays at 1, any earlier transform is reset to identity.
            bandsScroll.setScaleX(1f);
            bandsScroll.setScaleY(1f);
            bandsScroll.setPivotX(0f);
            bandsScroll.setPivotY(0f);
            bandsScroll.setTranslationY(0f);
            bandsScroll.setTranslationX(0f);
        }
    }
}
