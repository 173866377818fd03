/*
 * Runs as a sticky foreground service that keeps an audio effect chain in step with stored
 * preferences, the current output device and the foreground app. Start commands, preference and
 * device callbacks and posted runnables funnel into requestRefresh, which coalesces them into at
 * most one queued task on a single-thread executor. applyEffects does the work: ensureSession
 * opens up to three effect controllers, buildEffectState and mergeFrequencyResponse turn per-scene
 * preferences into an EffectState, and the state is pushed to the DAP, dynamics EQ, advanced and
 * input-gain stages in that order. Failures are sorted by walking the cause chain into a delayed
 * rebind, an immediate rebind refresh or a full release. Shared state lives in atomic flags,
 * volatile fields and the static instance, which is set in onCreate and cleared in onDestroy.
 */
package com.lab.hxaudio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import core.DynamicProcessingController;
import core.StandardEffectResult;
import core.CallbackRunnable;
import core.RefreshRunnable;
import core.DolbyAdvancedConfig;
import core.AudioEffectWrapper;
import core.SpeakerResponseSet;
import core.NamedThreadFactory;
import core.EffectUtils;
import core.SupplementalInfo;
import core.PreferenceListener;
import core.MiSoundProtocol;
import core.AudioDeviceListener;
import core.GameDapConfig;
import core.EffectState;
import core.EqCurve;
import core.SpeakerResponseProfile;
import core.Logger;
import core.SpeakerResponseRepository;
import core.ControlStatusListener;
import core.Pair;
import core.EnableStatusListener;
import core.ToneCurve;
import core.EffectTypeId;
import core.StatusSink;
import core.ExtensionLookup;
import x.PackageFilter;
import core.ServiceRegistry;
import core.RouteException;
import core.ForegroundCompat;
import core.SyncException;
import core.AudioEffectSession;
import core.AdvancedProcessingConfig;
import core.DeviceRouteUtils;
import core.SupplementalRoute;
import core.DiagnosticLog;
import core.FrequencyRange;
import core.BassEnhancerConfig;
import core.ServiceBootstrap;
import core.CompressorConfig;

/**
 * Final service whose fields are public so that helper classes such as the runnables and listeners
 * built with this instance can read and change them directly.
 */
public final class AudioControlForegroundService extends Service
{
    /**
     * Sent by broadcastStatus; setPackage limits delivery to receivers inside this app's own
     * package.
     */
    private static final String ACTION_STATUS_CHANGED = "com.lab.hxaudio.action.AUDIO_EFFECT_STATUS_CHANGED";
    /**
     * Sent from onOutputDeviceChanged only when the device or its scene actually changed, carrying
     * the new device, scene and the reason string.
     */
    private static final String ACTION_OUTPUT_DEVICE_CHANGED = "com.lab.hxaudio.action.OUTPUT_DEVICE_CHANGED";
    /**
     * Start-command action; its package extra goes to onForegroundAppChanged with source 1, the
     * value logged as "accessibility".
     */
    private static final String ACTION_FOREGROUND_APP_CHANGED = "com.lab.hxaudio.action.FOREGROUND_APP_CHANGED";
    /**
     * Sent after each accepted foreground package change, carrying the package and its resolved
     * label.
     */
    private static final String ACTION_FOREGROUND_APP_STATUS_CHANGED = "com.lab.hxaudio.action.FOREGROUND_APP_STATUS_CHANGED";

    /**
     * Start-command action used by requestListeningAnalysis when no live instance can be called
     * directly.
     */
    private static final String ACTION_LISTENING_ANALYSIS_OVERRIDE = "com.lab.hxaudio.action.LISTENING_ANALYSIS_OVERRIDE";
    /**
     * Start-command action that only keeps the service in the foreground; it triggers a refresh
     * only when no effect session exists yet.
     */
    private static final String ACTION_ACCESSIBILITY_KEEPALIVE = "com.lab.hxaudio.action.ACCESSIBILITY_KEEPALIVE";
    private static final String EXTRA_FOREGROUND_PACKAGE = "extra_foreground_package";
    private static final String EXTRA_FOREGROUND_LABEL = "extra_foreground_app_label";
    /**
     * Read with a default of false, so an intent without this extra switches listening analysis
     * off.
     */
    private static final String EXTRA_LISTENING_ANALYSIS_ACTIVE = "extra_listening_analysis_active";
    private static final String EXTRA_STATUS_MESSAGE = "extra_status_message";
    /**
     * Carries dynamicProcessingSupported, which is set in ensureSession, not the DAP route flag.
     */
    private static final String EXTRA_DAP_SUPPORTED = "extra_dynamic_processing_supported";
    /**
     * Carries supplementalRouteSupported, which ensureSession ORs from isDapAvailable.
     */
    private static final String EXTRA_SUPPLEMENTAL_SUPPORTED = "extra_supplemental_route_supported";
    private static final String EXTRA_OUTPUT_DEVICE = "extra_output_device";
    private static final String EXTRA_OUTPUT_SCENE = "extra_output_scene";
    private static final String EXTRA_OUTPUT_REASON = "extra_output_reason";
    /**
     * Window after an accessibility report (source 1) in which reports from other sources naming a
     * different package are dropped. Example: accessibility reports A at uptime 10000 ms; a
     * session report of B at 11000 is ignored (1000 < 2500), while one at 12600 is accepted.
     */
    private static final long FOREGROUND_PACKAGE_SETTLE_MS = 2500L;
    /**
     * Shared by startForeground and updateNotification, so each update replaces the ongoing
     * notification; the conflict warning uses 3002 so it does not overwrite it.
     */
    private static final int NOTIFICATION_ID = 3001;
    /**
     * Low-importance channel created in onCreate; buildNotification posts to it, so it has to
     * exist before the first onStartCommand.
     */
    private static final String CHANNEL_ID = "hxaudio_audio_control";

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object; the
     * static helpers copy it into a local first so a concurrent clear cannot null it between the
     * check and the call.
     */
    public static volatile AudioControlForegroundService instance;
    /**
     * Fallback ten-band gains that loadGains copies whenever stored data is missing, unparsable or
     * not exactly ten values, so callers get a fresh array each time.
     */
    public static final float[] DEFAULT_GAINS = {1.0F, 1.0F, 0.5F, 0.0F, -0.5F, 0.0F, 0.5F, 1.0F, 1.5F, 1.5F};
    /**
     * Refers to the very same array object as DEFAULT_GAINS, not a copy, so an element written
     * through either name changes both.
     */
    public static final float[] bandGains = DEFAULT_GAINS;
    /**
     * Counts applies that reached the end of the try block in applyEffects; failed or skipped
     * applies do not count.
     */
    public static final AtomicLong refreshCounter = new AtomicLong();

    /**
     * Set by the one requestRefresh call that wins the compare-and-set and submits a task; later
     * calls only mark refreshPending while it stays true. This class resets it only when the
     * executor rejects the task.
     */
    public final AtomicBoolean refreshRunning = new AtomicBoolean(false);
    /**
     * Records that at least one refresh request arrived while a task was already in flight, so the
     * requests are merged rather than queued one by one.
     */
    public final AtomicBoolean refreshPending = new AtomicBoolean(false);
    /**
     * Re-entry guard for applyEffects; the finally block releases it on every path, including the
     * early returns.
     */
    public final AtomicBoolean applyRunning = new AtomicBoolean(false);
    /**
     * When set, the next applyEffects consumes it with getAndSet and releases the session before
     * ensureSession reopens it. It is set by scheduleRebind, by output device changes and by route
     * or closed-session failures.
     */
    public final AtomicBoolean rebindRequested = new AtomicBoolean(false);
    /**
     * Keeps at most one delayed rebindRunnable posted: scheduleRebind posts only when its
     * compare-and-set from false to true succeeds.
     */
    public final AtomicBoolean rebindScheduled = new AtomicBoolean(false);
    /**
     * Registered in onCreate and unregistered in onDestroy on the same SharedPreferences object.
     */
    public final PreferenceListener prefChangeListener = new PreferenceListener(this, 0);
    /**
     * Each runnable is a single reused instance, so removeCallbacks with that reference cancels
     * exactly its pending posts; the integer picks which task the shared RefreshRunnable type
     * runs.
     */
    public final RefreshRunnable stateRefreshRunnable = new RefreshRunnable(this, 2);
    /**
     * Posted 280 ms after a "device-added" or "device-removed" change check; deviceRemovedRunnable
     * is posted alongside it at 900 ms for either reason.
     */
    public final RefreshRunnable deviceAddedRunnable = new RefreshRunnable(this, 3);
    public final RefreshRunnable deviceRemovedRunnable = new RefreshRunnable(this, 4);
    /**
     * Posted once from onCreate on the callback thread, after the device callback has been
     * registered.
     */
    public final RefreshRunnable startupRunnable = new RefreshRunnable(this, 5);
    /**
     * Posted with a 420 ms delay by scheduleRebind.
     */
    public final RefreshRunnable rebindRunnable = new RefreshRunnable(this, 6);
    /**
     * Posted by scheduleKeepalive only when needsKeepalive is true; otherwise any pending copy is
     * cancelled.
     */
    public final RefreshRunnable keepaliveRunnable = new RefreshRunnable(this, 0);

    /**
     * Dedicated looper thread for device callbacks and the posted runnables, so that work stays
     * off the main thread; quit in onDestroy.
     */
    public HandlerThread callbackThread;
    public Handler callbackHandler;
    public AudioManager audioManager;
    /**
     * Single thread, so submitted refresh tasks run one after another and never overlap each
     * other.
     */
    public ExecutorService executor;
    public AudioDeviceListener deviceCallback;
    public SharedPreferences prefs;
    /**
     * Current controller session; set to null by releaseSession and rebuilt by ensureSession.
     */
    public AudioEffectSession effectSession;
    /**
     * True when the last DAP sync left the effect active; a DAP sync asks to enable the effect
     * only while this is false, so a reopened or bypassed chain gets re-enabled once.
     */
    public boolean dapEffectEnabled;
    /**
     * Marks that DAP parameters may still be set: releaseSession keeps it true if DAP was enabled
     * or bypassed, so the next apply that does not use DAP still clears them.
     */
    public boolean dapBypassed;

    /**
     * Written as uptime plus 250 ms after a successful apply, so it holds a point slightly in the
     * future rather than the moment the sync finished.
     */
    public volatile long lastSyncMillis;
    public volatile long lastAttemptMillis;
    /**
     * Holds the media volume percent of the last applied state; stays -1 until an apply gets as
     * far as building a state.
     */
    public volatile int effectPriority = -1;
    /**
     * Last output device seen by onOutputDeviceChanged; any value that differs from
     * getOutputDevice counts as a change, so the first check after start usually triggers a
     * broadcast and rebind.
     */
    public volatile int outputDevice = 1073741824;
    /**
     * Scene derived from outputDevice by DeviceRouteUtils.sceneForDevice; it is compared and
     * updated together with the device.
     */
    public volatile int outputScene = 0;
    /**
     * Only ever ORed in ensureSession, so once a controller has been seen once the flag stays true
     * even after later failed opens.
     */
    public volatile boolean dynamicProcessingSupported;
    public volatile boolean supplementalRouteSupported;
    public volatile String statusMessage = "";
    /**
     * Trimmed, non-empty package name once set; blank or filtered packages are never stored here.
     */
    public volatile String foregroundPackage = "";
    /**
     * Application label of foregroundPackage, or the package name itself when no label could be
     * resolved.
     */
    public volatile String foregroundLabel = "";
    /**
     * Compared against the empty string on each foreground change; a non-empty value is cleared
     * there and causes an "app-profile" refresh.
     */
    public volatile String appProfileKey = "";
    /**
     * Source of the last accepted report; 1 is logged as accessibility and any other value as
     * session.
     */
    public volatile int foregroundSource;
    /**
     * Uptime in ms of the latest source-1 report, the start of the settle window.
     */
    public volatile long foregroundSinceMillis;

    /**
     * Set together with flowmixWarningActive when the conflict warning is posted; while it is true
     * the warning is not posted again, and this class does not reset it.
     */
    public boolean flowmixWarningShown;
    /**
     * Cleared whenever another package becomes the foreground app.
     */
    public boolean flowmixWarningActive;
    /**
     * 当前是否为"近距离聆听调音"前台分析场景。
     */
    public volatile boolean listeningAnalysisActive;

    /**
     * Creates prefs, the executor and the callback thread before registering any listener or
     * posting startupRunnable, because requestRefresh returns early while the executor is null and
     * scheduleKeepalive returns early while the handler is null.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        prefs = getSharedPreferences("hxaudio_preferences", MODE_PRIVATE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Single-thread executor whose thread is named by NamedThreadFactory; it is shut down and
        // nulled in onDestroy.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
        callbackThread = new HandlerThread("HXAudioForegroundCallbacks");
        callbackThread.start();
        callbackHandler = new Handler(callbackThread.getLooper());
        prefs.registerOnSharedPreferenceChangeListener(prefChangeListener);
        if (prefs != null && audioManager != null) {
            AudioControlForegroundService service = instance;
            if (service != null) {
                service.getOutputDevice();
            }
            unregisterFromRegistry();
        } else {
            unregisterFromRegistry();
        }
        // The null check prevents a second registration; passing callbackHandler delivers device
        // callbacks on callbackThread instead of the main thread.
        if (audioManager != null && deviceCallback == null) {
            deviceCallback = new AudioDeviceListener(this, 0);
            audioManager.registerAudioDeviceCallback(deviceCallback, callbackHandler);
        }
        Handler handler = callbackHandler;
        if (handler != null) {
            // Removing before posting leaves at most one startupRunnable pending even if onCreate
            // logic runs again on the same handler.
            handler.removeCallbacks(startupRunnable);
            handler.post(startupRunnable);
        }
        // Runs after prefs and the handler exist, since needsKeepalive reads prefs and returns
        // false when they are null.
        scheduleKeepalive();
        // IMPORTANCE_LOW keeps the ongoing service notification silent; the channel must exist
        // before buildNotification is posted on API 26 and above.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "音效接管", NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
            // 移除 hxaudio_flowmix_warning 渠道，改用 heads-up 渠道
            manager.deleteNotificationChannel("hxaudio_flowmix_warning");
            // 创建 Flowmix 冲突提醒 heads-up 通知渠道
            NotificationChannel warnChannel = new NotificationChannel(
                    "hxaudio_flowmix_warning_heads_up", "音效冲突提醒",
                    NotificationManager.IMPORTANCE_HIGH);
            // High importance with sound and vibration makes this a heads-up channel; the platform
            // fixes a channel's sound and vibration once it is created, so these settings only
            // take effect for a newly created id.
            warnChannel.setShowBadge(false);
            warnChannel.enableVibration(true);
            // Vibration pattern in the platform's format: wait 0 ms, vibrate 80 ms, pause 40 ms,
            // vibrate 80 ms.
            warnChannel.setVibrationPattern(new long[]{0, 80, 40, 80});
            warnChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build());
            manager.createNotificationChannel(warnChannel);
        }
    }

    /**
     * startForeground is called first on every start, including keepalive and override intents,
     * because a service started with startForegroundService must enter the foreground promptly.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system recreates a START_STICKY service, matches none of the
        // special actions and is handled as a plain start.
        String action = intent == null ? null : intent.getAction();
        boolean accessibilityKeepalive = intent != null
                && ACTION_ACCESSIBILITY_KEEPALIVE.equals(action);
        boolean foregroundRefresh = intent != null
                && ACTION_FOREGROUND_APP_CHANGED.equals(action);
        boolean listeningAnalysisOverride = intent != null
                && ACTION_LISTENING_ANALYSIS_OVERRIDE.equals(action);
        Notification notification = buildNotification();
        // Chooses the foreground start call by SDK level: API 34 and up, API 29 to 33, and older
        // releases using the plain two-argument startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundCompat.startForegroundApi34(this, notification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundCompat.startForegroundApi29(this, notification);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // Source 1 restarts the settle window, so session reports naming another package are
        // ignored for the next 2.5 s.
        if (foregroundRefresh) {
            onForegroundAppChanged(intent.getStringExtra(EXTRA_FOREGROUND_PACKAGE), 1);
        }
        if (listeningAnalysisOverride) {
            setListeningAnalysis(intent.getBooleanExtra(EXTRA_LISTENING_ANALYSIS_ACTIVE, false));
        }
        scheduleKeepalive();
        // A plain start always refreshes; the three special actions refresh here only when no
        // session exists yet. Example: a keepalive while a session is open does nothing more,
        // while the same keepalive before the first open refreshes with reason
        // "accessibility-keepalive-start".
        if (!(accessibilityKeepalive || foregroundRefresh || listeningAnalysisOverride) || effectSession == null) {
            requestRefresh(accessibilityKeepalive ? "accessibility-keepalive-start" : "start");
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent that leads to a "start" refresh.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; clients talk to the service through intents and the static
        // instance.
        return null;
    }

    /**
     * Tears down in dependency order: stop listeners so no new work arrives, close the session,
     * stop the executor, then cancel posted runnables and quit the callback thread.
     */
    @Override
    public final void onDestroy() {
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener);
        }
        if (audioManager != null && deviceCallback != null) {
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
            deviceCallback = null;
        }
        if (callbackHandler != null) {
            callbackHandler.removeCallbacks(startupRunnable);
        }
        unregisterFromRegistry();
        releaseSession();
        if (executor != null) {
            // shutdownNow interrupts a running refresh and drops queued ones; nulling the field
            // makes later requestRefresh calls log and return instead of submitting.
            executor.shutdownNow();
            executor = null;
        }
        if (callbackThread != null) {
            if (callbackHandler != null) {
                callbackHandler.removeCallbacks(stateRefreshRunnable);
                callbackHandler.removeCallbacks(deviceAddedRunnable);
                callbackHandler.removeCallbacks(deviceRemovedRunnable);
                callbackHandler.removeCallbacks(startupRunnable);
                callbackHandler.removeCallbacks(rebindRunnable);
                callbackHandler.removeCallbacks(keepaliveRunnable);
            }
            // quitSafely lets messages that are already due finish but drops delayed ones; the
            // fields are nulled so scheduleKeepalive and scheduleRebind see no handler afterwards.
            callbackThread.quitSafely();
            callbackThread = null;
            callbackHandler = null;
        }
        // Clears the static handle only if it still points here, so a newer instance created in
        // the meantime is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Removes before deciding, so repeated calls never stack copies and a pending keepalive is
     * cancelled once needsKeepalive turns false.
     */
    public final void scheduleKeepalive() {
        Handler handler = callbackHandler;
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(keepaliveRunnable);
        if (needsKeepalive()) {
            handler.post(keepaliveRunnable);
        }
    }

    /**
     * Returns true in two cases: the active route has both speaker response and smart loudness on
     * for the current scene, or the route-1 speaker correction case holds for one fixed detected
     * model name with DAP enabled and dynamic and raw mode off. Null prefs give false.
     */
    public final boolean needsKeepalive() {
        if (prefs == null) {
            return false;
        }
        int outputScene = DeviceRouteUtils.sceneForDevice(getOutputDevice());
        // Any stored route other than 1 collapses to route 0; for example a stored 2 is treated as
        // the standard route.
        int activeRoute = getRouteInt(outputScene,
                prefs.getInt("state_active_effect_route", 0),
                "state_active_effect_route") == 1 ? 1 : 0;
        boolean activeSpeakerResponse = isSpeakerResponseEnabled(activeRoute, outputScene)
                && isSmartLoudnessEnabled(activeRoute, outputScene);
        if (activeSpeakerResponse) {
            return true;
        }
        // The DAP switch defaults to enabled when neither the scene key nor, for scene 0, the
        // unscoped key is set.
        boolean dolbyEnabled = getRouteBoolean("state_dolby_effect_enabled", outputScene,
                prefs.getBoolean("state_dolby_effect_enabled", true));
        boolean dynamicEnabled = prefs.getBoolean("state_dynamic_effect_enabled", false);
        boolean rawMode = prefs.getBoolean("state_raw_mode", false);
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String model = Build.MODEL;
        Pair speakerDevice = SpeakerResponseRepository.detectDevice();
        // Speaker correction is measured for route 1 on normalized scene 0 only, and needs the
        // detected device's model string to match exactly.
        if (activeRoute == 1
                && DeviceRouteUtils.normalizeScene(outputScene) == 0
                && dolbyEnabled && !dynamicEnabled && !rawMode
                && speakerDevice != null
                && "Redmi K90 Max".equals(speakerDevice.second)
                && isSpeakerResponseEnabled(1, 0)
                && hasSpeakerResponseCorrection(1, 0)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts a foreground package report, applying the settle window between accessibility and
     * other sources, then updates the label, notification, UI broadcast, the conflict warning and
     * the app-profile key.
     */
    public final void onForegroundAppChanged(String packageName, int source) {
        // Null or blank names are ignored, so foregroundPackage never becomes empty once set.
        String packageValue = packageName == null ? "" : packageName.trim();
        if (packageValue.isEmpty()) {
            return;
        }
        if (PackageFilter.isExcluded(this, packageValue)) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Every source-1 report restarts the settle window, even when it repeats the current
        // package.
        if (source == 1) {
            foregroundSinceMillis = now;
        } else if (foregroundSource == 1
                && now - foregroundSinceMillis < FOREGROUND_PACKAGE_SETTLE_MS
                && !foregroundPackage.isEmpty()
                && !packageValue.equals(foregroundPackage)) {
            // Reached for a non-accessibility report that names a different package within 2.5 s
            // of an accessibility report; the accessibility value wins and nothing changes.
            return;
        }
        // Same package: only the source is updated, except that a non-1 report inside the window
        // does not replace source 1, which keeps the window in force.
        if (packageValue.equals(foregroundPackage)) {
            if (source != 1
                    && foregroundSource == 1
                    && now - foregroundSinceMillis < FOREGROUND_PACKAGE_SETTLE_MS) {
                return;
            }
            foregroundSource = source;
            return;
        }
        foregroundPackage = packageValue;
        foregroundSource = source;
        // The label falls back to the package name when the package is not installed or its label
        // is empty.
        PackageManager pm = getPackageManager();
        String label = packageValue;
        if (pm != null) {
            try {
                CharSequence appName = pm.getApplicationLabel(pm.getApplicationInfo(packageValue, 0));
                if (appName != null && appName.length() > 0) {
                    label = appName.toString();
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        foregroundLabel = label;
        Logger.info(this, "前台 App 变化 package=" + foregroundPackage + " label=" + foregroundLabel
                + " source=" + (source == 1 ? "accessibility" : "session"));
        // The ongoing notification text shows the new label, so it is rebuilt on every accepted
        // change.
        updateNotification();

        // 广播通知 UI 前台 App 状态变化
        sendBroadcast(new Intent(ACTION_FOREGROUND_APP_STATUS_CHANGED)
                .setPackage(getPackageName())
                .putExtra("extra_foreground_app_package", foregroundPackage == null ? "" : foregroundPackage)
                .putExtra(EXTRA_FOREGROUND_LABEL, foregroundLabel == null ? "" : foregroundLabel));

        // Flowmix 切到前台时弹出冲突提醒（heads-up）
        if ("cn.ykload.flowmix".equals(packageValue)) {
            // Posts only while both flags are false; posting sets both, so the warning does not
            // repeat while that package stays in front or when it returns later in the same
            // service run.
            if (!flowmixWarningShown && !flowmixWarningActive) {
                NotificationManager nm = getSystemService(NotificationManager.class);
                if (nm != null) {
                    // Tapping the warning opens MainActivity, reusing an existing instance instead
                    // of stacking a new one.
                    Intent openIntent = new Intent(this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 or
                    // higher; request code 3002 keeps this PendingIntent apart from the ongoing
                    // notification's code 0.
                    PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 3002, openIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // The delete intent goes to the dismiss receiver when the user clears the
                    // warning.
                    Intent deleteIntent = new Intent(this, FlowmixWarningDismissReceiver.class)
                            .setAction("com.lab.hxaudio.action.FLOWMIX_WARNING_DISMISSED");
                    PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, 3002, deleteIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Notification.Builder builder = new Notification.Builder(this, "hxaudio_flowmix_warning_heads_up")
                            .setSmallIcon(R.drawable.ic_notification_equalizer)
                            .setContentTitle("音效冲突警告")
                            .setContentText("Flowmix会与HXAudio发生冲突")
                            .setContentIntent(contentPendingIntent)
                            .setDeleteIntent(deletePendingIntent)
                            .setCategory(Notification.CATEGORY_ERROR)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                            .setAutoCancel(false)
                            .setShowWhen(true);
                    // Uses id 3002, which is separate from NOTIFICATION_ID, so the warning does
                    // not replace the service notification.
                    nm.notify(3002, builder.build());
                }
                // The flags are set even when NotificationManager is null, so a missed post is not
                // retried.
                flowmixWarningShown = true;
                flowmixWarningActive = true;
            }
        } else {
            // 离开 Flowmix 后清除活动标记
            flowmixWarningActive = false;
        }

        // A non-empty appProfileKey is cleared on any accepted change and forces an "app-profile"
        // refresh; with an empty key this method requests no refresh.
        if (!"".equals(appProfileKey)) {
            Logger.info(this, "App 独立设置状态变化 old=" + appProfileKey + " new=");
            appProfileKey = "";
            requestRefresh("app-profile");
        }
    }

    /**
     * 切换近距离聆听调音模式。
     */
    public final void setListeningAnalysis(boolean active) {
        // An unchanged value still requests a refresh, with a different reason tag, so repeated
        // requests re-apply the state.
        if (listeningAnalysisActive == active) {
            requestRefresh(active ? "listening-analysis" : "listening-analysis-clear");
            return;
        }
        listeningAnalysisActive = active;
        requestRefresh(active ? "listening-analysis-start" : "listening-analysis-stop");
    }

    /**
     * Coalesces refresh requests: at most one task is in flight and any further requests only set
     * refreshPending. Example: three calls arriving before the first task finishes submit one task
     * and leave refreshPending true.
     */
    public final void requestRefresh(String reason) {
        ExecutorService currentExecutor = executor;
        // The executor is null after onDestroy, so late requests are logged as warnings and
        // dropped.
        if (currentExecutor == null) {
            String message = "音效刷新被忽略：后台执行器不可用 reason=" + reason;
            if (Logger.isEnabled(this)) {
                Logger.write(0, "WARN", message, null);
            }
            return;
        }
        // Only the caller whose compare-and-set flips the flag from false to true submits; the
        // rest merge into the pending flag.
        if (!refreshRunning.compareAndSet(false, true)) {
            refreshPending.set(true);
            Logger.debug(this, "音效刷新已在队列中，合并为 pending reason=" + reason);
            return;
        }
        Logger.debug(this, "音效刷新入队 reason=" + reason);
        try {
            currentExecutor.execute(new CallbackRunnable(this, reason, 3));
        } catch (RejectedExecutionException ex) {
            refreshRunning.set(false);
            refreshPending.set(false);
        }
    }

    /**
     * Runs one full sync: optionally rebuild the session, build the state, sync the chosen route,
     * then advanced controls and input gain; on failure it sorts the cause chain into a recovery
     * path.
     */
    public final void applyEffects(String reason) {
        // If another apply is still running, the request goes back through requestRefresh instead
        // of running concurrently.
        if (!applyRunning.compareAndSet(false, true)) {
            Logger.debug(this, "音效刷新正在执行，重新入队 reason=" + reason);
            requestRefresh(reason);
            return;
        }
        EffectState state = null;
        try {
            // getAndSet consumes a rebind request exactly once, even if several callers set it.
            if (rebindRequested.getAndSet(false)) {
                Logger.info(this, "按请求重建 AudioEffect 控制器 reason=" + reason);
                releaseSession();
            }
            // ensureSession can leave a session whose controllers are all unavailable, which the
            // next check catches.
            ensureSession();
            AudioEffectSession session = effectSession;
            // Skips the apply when none of the standard effect, DAP route or dynamics controller
            // is usable; only the notification is refreshed and this path schedules no retry.
            if (session == null || !(session.standardEffect.connected || session.isDapAvailable()
                    || session.dynamicProcessing.available)) {
                if (Logger.isEnabled(this)) {
                    Logger.write(0, "WARN", "未获得可用 AudioEffect 控制器，跳过本次应用。", null);
                }
                updateNotification();
                return;
            }
            // Listening analysis builds with no package and forces the standard route (route 0).
            state = listeningAnalysisActive
                    ? buildEffectState(null, true)
                    : buildEffectState(foregroundPackage, false);
            Logger.info(this, "开始应用音效状态 reason=" + reason + " " + EffectState.describe(state));
            // effectPriority receives the media volume percent computed for this state.
            effectPriority = state.mediaVolume;
            scheduleKeepalive();
            updateNotification();
            // dolbyRoute means route 1 was selected; dapActive additionally needs DAP control
            // available, DAP enabled and the dynamic effect switched off.
            if (state.dolbyRoute) {
                if (state.dapActive) {
                    // Asks syncDap to enable the effect only when the previous sync did not leave
                    // it enabled, so enabling happens after a bypass or session reopen, not on
                    // every apply.
                    final boolean enableExtension = !dapEffectEnabled;
                    Logger.debug(this, "同步 DAP 原生链路 pre=" + describeGains(state.dapPreGains)
                            + " post=" + describeGains(state.dapPostGains)
                            + " bypassed=" + state.bypassed
                            + " enableEffect=" + enableExtension);
                    effectSession.syncDap(
                            state.dapPreGains,
                            state.dapPostGains,
                            state.bypassed,
                            state.bassEnhancer,
                            state.dolbyAdvanced,
                            state.gameDap,
                            state.outputDevice,
                            enableExtension);
                    // After a successful sync the enabled flag is the inverse of bypass, and the
                    // bypass flag follows the raw-mode bypass.
                    boolean bypassed = state.bypassed;
                    dapEffectEnabled = !bypassed;
                    dapBypassed = bypassed;
                } else {
                    // Route 1 without DAP in use: DAP parameters are cleared only if a previous
                    // apply or releaseSession left them enabled or bypassed.
                    if (effectSession.isDapAvailable() && (dapEffectEnabled || dapBypassed)) {
                        Logger.debug(this, "清理 DAP 原生链路参数 output=0x" + Integer.toHexString(state.outputDevice));
                        AudioEffectSession current = effectSession;
                        int device = state.outputDevice;
                        current.checkOpen();
                        SupplementalRoute supplemental = current.supplementalRoute;
                        try {
                            supplemental.clearParameters(device);
                        } catch (Throwable e) {
                            // Wrapping the failure in RouteException sends the catch block to an
                            // immediate rebind refresh, unless the chain also holds a
                            // SyncException or a control-unavailable message, which take
                            // precedence.
                            throw new RouteException("Supplemental route clear failed", e);
                        }
                    }
                    dapEffectEnabled = false;
                    dapBypassed = false;
                }
                // On route 1 the dynamics controller always receives the EQ-only update, alongside
                // or instead of DAP.
                Logger.debug(this, "同步 DynamicProcessing EQ-only enabled=" + state.dynamicActive
                        + " pre=" + describeGains(state.preGains)
                        + " post=" + describeGains(state.postGains));
                AudioEffectSession current = effectSession;
                boolean enabled = state.dynamicActive;
                boolean bypassed = state.bypassed;
                current.checkOpen();
                DynamicProcessingController controller = current.dynamicProcessing;
                try {
                    controller.applyEqOnly(
                            state.preFrequencies,
                            state.preGains,
                            state.postFrequencies,
                            state.postGains,
                            enabled,
                            bypassed);
                } catch (Throwable e) {
                    AudioEffectSession.onSyncFailure(enabled, bypassed, "EQ-only sync", e);
                }
            } else {
                // Leaving route 1 clears the whole supplemental route with clearRoute, rather than
                // only its parameters, and resets both DAP flags.
                if (effectSession.isDapAvailable() && (dapEffectEnabled || dapBypassed)) {
                    Logger.debug(this, "退出 DAP 链路，保留开关状态并清理参数 output=0x" + Integer.toHexString(state.outputDevice));
                    AudioEffectSession current = effectSession;
                    int device = state.outputDevice;
                    current.checkOpen();
                    SupplementalRoute supplemental = current.supplementalRoute;
                    try {
                        supplemental.clearRoute(device);
                    } catch (Throwable e) {
                        throw new RouteException("Supplemental route clear failed", e);
                    }
                    dapEffectEnabled = false;
                    dapBypassed = false;
                }
                if (state.eqOnly) {
                    Logger.debug(this, "同步标准链路 EQ-only enabled=" + state.dynamicActive
                            + " pre=" + describeGains(state.preGains)
                            + " post=" + describeGains(state.postGains));
                    AudioEffectSession current = effectSession;
                    boolean enabled = state.dynamicActive;
                    boolean bypassed = state.bypassed;
                    current.checkOpen();
                    DynamicProcessingController controller = current.dynamicProcessing;
                    try {
                        controller.applyEqOnly(state.preFrequencies,
                                state.preGains,
                                state.postFrequencies,
                                state.postGains,
                                enabled,
                                bypassed);
                    } catch (Throwable e) {
                        AudioEffectSession.onSyncFailure(enabled, bypassed, "EQ-only sync", e);
                    }
                } else {
                    // Standard route with full dynamics EQ; frequencies and gains are read once
                    // into locals before the open check.
                    Logger.debug(this, "同步标准 DynamicProcessing enabled=" + state.dynamicActive
                            + " pre=" + describeGains(state.preGains)
                            + " post=" + describeGains(state.postGains));
                    AudioEffectSession current = effectSession;
                    float[] preFrequencies = state.preFrequencies;
                    float[] preGains = state.preGains;
                    float[] postFrequencies = state.postFrequencies;
                    float[] postGains = state.postGains;
                    boolean enabled = state.dynamicActive;
                    boolean bypassed = state.bypassed;
                    current.checkOpen();
                    DynamicProcessingController controller = current.dynamicProcessing;
                    try {
                        // When frequency arrays are missing, default frequencies are built from
                        // the controller's band tables with the same lengths as the gain arrays.
                        // Example: ten pre gains give defaultPre[i] = bandValue(i, PRE_BAND_TABLE)
                        // for i from 0 to 9.
                        if (preFrequencies != null && postFrequencies != null) {
                            controller.applyEq(preFrequencies, preGains, postFrequencies, postGains, enabled, bypassed);
                        } else {
                            // 缺少频点时按控制器的默认频点表补齐
                            float[] preTable = DynamicProcessingController.PRE_BAND_TABLE;
                            float[] defaultPre = new float[preGains.length];
                            for (int i = 0; i < defaultPre.length; i++) {
                                defaultPre[i] = DynamicProcessingController.bandValue(i, preTable);
                            }
                            float[] postTable = DynamicProcessingController.POST_BAND_TABLE;
                            float[] defaultPost = new float[postGains.length];
                            for (int i = 0; i < defaultPost.length; i++) {
                                defaultPost[i] = DynamicProcessingController.bandValue(i, postTable);
                            }
                            controller.applyEq(defaultPre, preGains, defaultPost, postGains, enabled, bypassed);
                        }
                    } catch (Throwable e) {
                        AudioEffectSession.onSyncFailure(enabled, bypassed, "EQ sync", e);
                    }
                }
            }
            // Advanced processing and the compressor sync on every route after the EQ stage, with
            // the same enabled and bypass flags.
            Logger.debug(this, "同步动态高级参数 enabled=" + state.dynamicActive + " bypassed=" + state.bypassed);
            AudioEffectSession advancedSession = effectSession;
            boolean advancedEnabled = state.dynamicActive;
            boolean advancedBypassed = state.bypassed;
            advancedSession.checkOpen();
            DynamicProcessingController advancedController = advancedSession.dynamicProcessing;
            try {
                advancedController.applyAdvanced(state.advancedConfig, state.compressor, advancedEnabled, advancedBypassed);
            } catch (Throwable e) {
                AudioEffectSession.onSyncFailure(advancedEnabled, advancedBypassed, "advanced controls sync", e);
            }
            // Input gain is enabled when the dynamics chain is attached or the state's own
            // input-gain flag is set; dynamicActive is also passed separately.
            boolean inputGainEnabled = state.dynamicActive || state.inputGainEnabled;
            Logger.debug(this, "同步输入增益 enabled=" + inputGainEnabled
                    + " gain=" + state.inputGainDb + "dB"
                    + " balance=" + state.channelBalanceDb + "dB");
            AudioEffectSession gainSession = effectSession;
            boolean gainBypassed = state.bypassed;
            gainSession.checkOpen();
            DynamicProcessingController gainController = gainSession.dynamicProcessing;
            try {
                gainController.applyInputGain(state.inputGainDb, state.channelBalanceDb, inputGainEnabled,
                        gainBypassed, state.dynamicActive);
            } catch (Throwable e) {
                AudioEffectSession.onSyncFailure(inputGainEnabled, gainBypassed, "input gain sync", e);
            }
            lastSyncMillis = SystemClock.uptimeMillis() + 250L;
            // The counter is bumped only after every stage above has returned without an escaping
            // exception.
            refreshCounter.incrementAndGet();
            Logger.info(this, "音效状态应用完成 reason=" + reason + " " + EffectState.describe(state));
        } catch (Throwable ex) {
            Throwable cause = ex;
            boolean controlConflict = false;
            // Searches the whole cause chain, case-insensitively, for control-unavailable wording.
            // Example: a wrapped message "Effect without control" marks a control conflict.
            while (cause != null) {
                String message = cause.getMessage();
                if (message != null) {
                    String lower = message.toLowerCase();
                    if (lower.contains("without control")
                            || lower.contains("control is unavailable")
                            || lower.contains("control unavailable")) {
                        controlConflict = true;
                        break;
                    }
                }
                cause = cause.getCause();
            }
            // Control conflicts are expected and logged at debug level; other failures are logged
            // as warnings only when logging is enabled.
            if (controlConflict) {
                Logger.debug(this, "AudioEffect 控制权暂不可用，稍后重试 reason="
                        + reason + " error=" + describeError(ex));
            } else if (Logger.isEnabled(this)) {
                Logger.write(0, "WARN", "音效状态应用失败 reason=" + reason, ex);
            }
            // After a failed route-1 sync that used DAP, the bypass flag is set so the next apply
            // that does not use DAP clears the parameters.
            if (state != null && state.dolbyRoute && (state.dapActive || dapEffectEnabled)) {
                dapBypassed = true;
            }
            cause = ex;
            boolean shouldScheduleRebind = false;
            // A SyncException anywhere in the chain selects the delayed rebind path.
            while (cause != null) {
                if (cause instanceof SyncException) {
                    shouldScheduleRebind = true;
                    break;
                }
                cause = cause.getCause();
            }
            // Delayed rebind: the session is released now and reopened about 420 ms later through
            // rebindRunnable.
            if (shouldScheduleRebind || controlConflict) {
                releaseSession();
                scheduleRebind();
                updateNotification();
                return;
            }
            // RouteException anywhere in the chain selects an immediate rebind refresh.
            boolean routeFailure = false;
            cause = ex;
            while (cause != null) {
                if (cause instanceof RouteException) {
                    routeFailure = true;
                    break;
                }
                cause = cause.getCause();
            }
            boolean recoverFromClosedSession = false;
            // The closed-session check runs only when no route failure was found; both lead to the
            // same immediate path.
            if (!routeFailure) {
                cause = ex;
                while (cause != null) {
                    String message = cause.getMessage();
                    // Matches an IllegalStateException whose message contains "already closed", in
                    // any case.
                    if (cause instanceof IllegalStateException
                            && message != null
                            && message.toLowerCase().contains("already closed")) {
                        recoverFromClosedSession = true;
                        break;
                    }
                    cause = cause.getCause();
                }
            }
            // Immediate path: the session is not released here; the next apply releases it because
            // rebindRequested is set.
            if (routeFailure || recoverFromClosedSession) {
                rebindRequested.set(true);
                requestRefresh("effect-rebind-after-sync-failure");
                updateNotification();
                return;
            }
            // Any other failure releases the session, schedules a delayed rebind and tells the UI
            // that the chain is reconnecting.
            releaseSession();
            scheduleRebind();
            updateNotification();
            broadcastStatus("音效链路正在自动重连…");
        } finally {
            // Always clears the re-entry guard, including after the early returns inside try and
            // catch.
            applyRunning.set(false);
        }
    }

    /**
     * Reuses the current session when it is open and has at least one usable controller; otherwise
     * it opens the standard effect, the supplemental route and the dynamics controller in turn and
     * builds a new session from the three results.
     */
    public final void ensureSession() {
        AudioEffectSession existing = effectSession;
        if (existing != null && !existing.closed && (existing.standardEffect.connected
                || existing.isDapAvailable() || existing.dynamicProcessing.available)) {
            return;
        }
        // A stale or useless session is released before any new effect is created.
        releaseSession();
        Logger.info(this, "打开 AudioEffect 控制器 priority=0");
        String packageName = getPackageName();
        AudioEffect.Descriptor descriptor = MiSoundProtocol.findDescriptor();
        StandardEffectResult standard;
        // The labeled block lets each success path leave with standard assigned, which also
        // satisfies definite assignment for the later code.
        standardInit:
        {
            if (descriptor != null) {
                AudioEffect effect = null;
                try {
                    effect = MiSoundProtocol.createEffect();
                    AudioEffectWrapper wrapper = new AudioEffectWrapper(5, effect);
                    // Collects each failed probe as a suppressed exception and is thrown only if
                    // no version succeeds, so all probe errors travel together.
                    Throwable unsupported = new IllegalStateException("MiSound normal EQ protocol is not supported by this ROM");
                    int[] versions = EffectUtils.PROTOCOL_VERSIONS;
                    // Tries the first two entries of PROTOCOL_VERSIONS in order and keeps the
                    // first whose probe does not throw. Example: entry 0 fails and entry 1 passes,
                    // so version 1's value is used and the thrown error stays unused with one
                    // suppressed error.
                    for (int index = 0; index < 2; index++) {
                        int version = versions[index];
                        try {
                            MiSoundProtocol.probe(wrapper, version);
                        } catch (RuntimeException probeError) {
                            unsupported.addSuppressed(probeError);
                            continue;
                        }
                        standard = new StandardEffectResult(effect, wrapper, version, true, "标准音效已连接。",
                                packageName);
                        String appName = standard.appName;
                        // The app name is sent only if the protocol version supports it and the
                        // name is non-empty; a failure here only records appNameSet false and the
                        // connection still counts.
                        if (EffectUtils.supportsAppName(version) && appName != null && !appName.isEmpty()) {
                            try {
                                MiSoundProtocol.checkStatus("CMD_VENDOR_SET_APP_NAME(+)",
                                        MiSoundProtocol.setParameter(wrapper, 23,
                                                MiSoundProtocol.encodeString(appName, true)).status);
                                standard.appNameSet = true;
                            } catch (Throwable ignored) {
                                standard.appNameSet = false;
                            }
                        }
                        break standardInit;
                    }
                    throw unsupported;
                } catch (Throwable e) {
                    // Any failure releases the created effect so it is not leaked, then reports
                    // the deepest cause.
                    if (effect != null) {
                        effect.release();
                    }
                    Throwable root = e;
                    // The loop stops at a self-referencing cause as well as at null.
                    while (root.getCause() != null && root.getCause() != root) {
                        root = root.getCause();
                    }
                    String message = root.getMessage();
                    // Detail text is "SimpleName: message", or just the class name when the
                    // message is null or blank.
                    String detail = message != null && !message.trim().isEmpty()
                            ? root.getClass().getSimpleName() + ": " + message.trim()
                            : root.getClass().getSimpleName();
                    standard = new StandardEffectResult(null, null, 0, false, "标准音效初始化失败：" + detail, null);
                }
            } else {
                standard = new StandardEffectResult(null, null, 0, false, "当前设备暂不支持标准音效调节。", null);
            }
        }
        EffectTypeId typeId = SupplementalRoute.EFFECT_TYPE;
        SupplementalRoute supplemental;
        supplementalInit:
        {
            // The supplemental route is opened only when ExtensionLookup finds its effect type.
            if (ExtensionLookup.find(typeId) != null) {
                SupplementalInfo info = null;
                AudioEffect effect;
                Throwable error;
                // If opening throws, the block exits with effect null and the error kept, so the
                // cleanup below has nothing to release.
                openAttempt:
                {
                    Pair opened;
                    try {
                        opened = ExtensionLookup.open(typeId);
                        effect = (AudioEffect) opened.first;
                    } catch (Throwable e) {
                        error = e;
                        effect = null;
                        break openAttempt;
                    }
                    try {
                        AudioEffectWrapper wrapper = new AudioEffectWrapper(5, effect);
                        byte[] reply = SupplementalRoute.buildCommand(50331648, 0, 0);
                        SupplementalRoute.checkStatus("getProfileCount", wrapper.getParameter(50331653, reply));
                        // The parameter reply is read as one little-endian int, the profile count.
                        int profileCount = ByteBuffer.wrap(reply).order(ByteOrder.LITTLE_ENDIAN).getInt();
                        // Counts from 1 to 32 are kept; anything else is logged and treated as 0.
                        // Example: 40 becomes 0, and so does 0 itself after a warning.
                        if (profileCount <= 0 || profileCount > 32) {
                            DiagnosticLog.warn(EffectUtils.format("Unexpected supplemental profile count: ", profileCount));
                            profileCount = 0;
                        }
                        // The connect message depends first on virtualBassReady, then on
                        // bassProxyAvailable.
                        info = SupplementalInfo.query();
                        String message = info.virtualBassReady
                                ? "扩展音效已连接，虚拟低频模块已就绪。"
                                : info.bassProxyAvailable
                                ? "扩展音效已连接，空间低频参数将通过主 DAP 通道代理。"
                                : "扩展音效已连接，空间/游戏 DAP 参数将通过 DAP 主库通道写入。";
                        supplemental = new SupplementalRoute(effect, wrapper, true, message,
                                (UUID) opened.second, (UUID) opened.third, info, profileCount);
                        break supplementalInit;
                    } catch (Throwable e) {
                        error = e;
                    }
                }
                // Cleanup after a failure: closes the info object if the query had succeeded and
                // releases the effect.
                if (info != null) {
                    info.close();
                }
                if (effect != null) {
                    effect.release();
                }
                // A failed open still yields a SupplementalRoute object, marked not connected and
                // carrying the default UUIDs, so later code never has to handle null.
                supplemental = new SupplementalRoute(null, null, false,
                        "扩展音效初始化失败：".concat(SupplementalRoute.describeError(error)),
                        ExtensionLookup.DEFAULT_TYPE_UUID, SupplementalRoute.DEFAULT_IMPLEMENTATION_UUID, null, 0);
            } else {
                supplemental = new SupplementalRoute(null, null, false, "",
                        ExtensionLookup.DEFAULT_TYPE_UUID, SupplementalRoute.DEFAULT_IMPLEMENTATION_UUID, null, 0);
            }
        }
        // Builds the dynamics controller for the first dynamics-processing descriptor found;
        // success and failure both stop the search there.
        AudioEffect.Descriptor[] descriptors = AudioEffect.queryEffects();
        DynamicProcessingController controller;
        controllerInit:
        {
            if (descriptors != null) {
                for (AudioEffect.Descriptor candidate : descriptors) {
                    if (candidate != null && AudioEffect.EFFECT_TYPE_DYNAMICS_PROCESSING.equals(candidate.type)) {
                        try {
                            // configure is applied with the controller's own pre and post configs;
                            // if it throws, an unavailable controller carrying the root cause
                            // detail is used instead.
                            controller = new DynamicProcessingController("兼容模式已连接。", true);
                            controller.configure(controller.preConfig, controller.postConfig);
                            break controllerInit;
                        } catch (Throwable e) {
                            Throwable root = e;
                            while (root.getCause() != null && root.getCause() != root) {
                                root = root.getCause();
                            }
                            String message = root.getMessage();
                            String detail = message != null && !message.trim().isEmpty()
                                    ? root.getClass().getSimpleName() + ": " + message.trim()
                                    : root.getClass().getSimpleName();
                            controller = new DynamicProcessingController("兼容模式初始化失败：" + detail, false);
                            break controllerInit;
                        }
                    }
                }
            }
            // Reached only when descriptors are null or none is a dynamics-processing effect.
            controller = new DynamicProcessingController("兼容模式暂不可用。", false);
        }
        String supplementalMessage = supplemental.connected ? supplemental.message : "扩展音效暂不可用。";
        // The session message joins the three controller messages with " · ".
        String message = standard.message + " · " + supplementalMessage + " · " + controller.message;
        // effectSession is assigned before the listeners are attached, so callbacks fired during
        // attachment already see the new session.
        AudioEffectSession session = effectSession = new AudioEffectSession(standard, supplemental, controller, message);
        // A single listener instance is shared by every wrapper and the dynamics controller.
        RefreshRunnable controlListener = new RefreshRunnable(this, 1);
        session.checkOpen();
        if (standard.connected) {
            AudioEffectWrapper wrapper = standard.wrapper;
            if (wrapper != null) {
                wrapper.setControlListener(controlListener);
            }
        }
        if (supplemental.connected) {
            AudioEffectWrapper wrapper = supplemental.wrapper;
            if (wrapper != null) {
                wrapper.setControlListener(controlListener);
                SupplementalInfo info = supplemental.info;
                // The info wrapper gets the listener only when the virtual bass module reported
                // ready.
                if (info != null && info.virtualBassReady) {
                    AudioEffectWrapper infoWrapper = info.wrapper;
                    if (infoWrapper != null) {
                        infoWrapper.setControlListener(controlListener);
                    }
                }
            }
        }
        controller.statusListener = controlListener;
        if (controller.available) {
            AudioEffect effect = controller.effect;
            if (effect != null) {
                effect.setControlStatusListener(new ControlStatusListener(1, controller));
                // statusListener was assigned just above, so the enable-status listener is
                // attached here as well.
                effect.setEnableStatusListener(controller.statusListener != null
                        ? new EnableStatusListener(1, controller) : null);
            }
        }
        AudioEffectSession current = effectSession;
        if (current != null && !current.closed) {
            // Support flags are ORed in, so a weaker reopen never turns them back off.
            dynamicProcessingSupported |= current.dynamicProcessing.available;
            supplementalRouteSupported |= current.isDapAvailable();
            statusMessage = current.message;
            Logger.info(this, "AudioEffect 控制器可用性 dynamic=" + current.dynamicProcessing.available
                    + " dap=" + current.isDapAvailable() + " message=" + statusMessage);
            // The UI is told the new status after every open that leaves a live session.
            broadcastStatus(statusMessage);
        }
    }

    /**
     * Reads every per-scene preference for the current output device and packs into one
     * EffectState the route choice, DAP and dynamics gains, the advanced configs and the
     * input-gain and balance values.
     */
    public final EffectState buildEffectState(String requestedForegroundPackage, boolean forceStandardRoute) {
        // A null package becomes "", which is what listening analysis passes in.
        String packageName = requestedForegroundPackage == null
                ? "" : requestedForegroundPackage.trim();
        String label = packageName;
        // The current foreground package reuses the cached label; any other package is looked up,
        // falling back to the package name.
        if (packageName.equals(foregroundPackage)) {
            label = foregroundLabel;
        } else {
            PackageManager pm = getPackageManager();
            if (pm != null) {
                try {
                    CharSequence appLabel = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
                    if (appLabel != null && appLabel.length() > 0) {
                        label = appLabel.toString();
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        AudioEffectSession dapSession = effectSession;
        // Availability is read from the current session; a closed or missing session counts as
        // unavailable.
        boolean dapControlAvailable = dapSession != null && !dapSession.closed && dapSession.isDapAvailable();
        AudioEffectSession dynamicSession = effectSession;
        boolean dynamicControlAvailable = dynamicSession != null && !dynamicSession.closed
                && dynamicSession.dynamicProcessing.available;
        // Raw mode becomes the bypass flag for every stage.
        boolean actualAppliedOnly = prefs.getBoolean("state_raw_mode", false);
        int outputDevice = getOutputDevice();
        int outputScene = DeviceRouteUtils.sceneForDevice(outputDevice);
        int activeRoute = getRouteInt(outputScene,
                prefs.getInt("state_active_effect_route", 0),
                "state_active_effect_route") == 1 ? 1 : 0;
        // Forcing the standard route overrides the stored route after it has been read.
        if (forceStandardRoute) {
            activeRoute = 0;
        }
        boolean soundEffectEnabled = getRouteBoolean("state_misound_effect_enabled",
                outputScene, prefs.getBoolean("state_misound_effect_enabled", true));
        boolean dolbyEffectEnabled = getRouteBoolean("state_dolby_effect_enabled",
                outputScene, prefs.getBoolean("state_dolby_effect_enabled", true));
        boolean dynamicEffectEnabled = prefs.getBoolean("state_dynamic_effect_enabled", false);
        boolean autoPostEq = getRouteBoolean("state_auto_post_eq", outputScene,
                prefs.getBoolean("state_auto_post_eq", true));
        int mediaVolume = getMediaVolumePercent();
        loadGains("state_misound_gains", outputScene);
        // loadGains always returns ten quantized values, using DEFAULT_GAINS when stored data is
        // missing or malformed.
        float[] dolbyEqSettings = loadGains("state_dolby_gains", outputScene);
        loadGains("state_dynamic_gains", outputScene);
        float[] dolbyPost = loadGains("state_dolby_post_gains", outputScene);
        // Scene 0 falls back to the unscoped PEQ key; other scenes have no fallback and parse null
        // when unset.
        String preJson = outputScene == 0 ? prefs.getString("state_standard_pre_peq", null) : null;
        EqCurve standardPre = EqCurve.parse(
                prefs.getString(DeviceRouteUtils.sceneKey("state_standard_pre_peq", outputScene), preJson));
        String postJson = outputScene == 0 ? prefs.getString("state_standard_post_peq", null) : null;
        EqCurve standardPost = EqCurve.parse(
                prefs.getString(DeviceRouteUtils.sceneKey("state_standard_post_peq", outputScene), postJson));
        // Auto post EQ folds the pre curve into the post curve, offsets both, then rebuilds each
        // DAP post band as the average of a DAP pre band and its upper neighbour. Example:
        // pre[3]=1.0 and pre[4]=2.0 give post[3]=1.5; the last band has no neighbour and copies
        // itself.
        if (autoPostEq) {
            standardPost.combine(standardPre);
            standardPre.applyOffset(EqCurve.PRE_OFFSET);
            standardPost.applyOffset(EqCurve.POST_OFFSET);
            // Dolby 后置增益取相邻两个频段的均值
            for (int i = 0; i < Math.min(dolbyEqSettings.length, dolbyPost.length); i++) {
                int r = Math.min(i + 1, dolbyEqSettings.length - 1);
                dolbyPost[i] = quantizeGain((dolbyEqSettings[i] + dolbyEqSettings[r]) / 2f);
            }
        }

        // Missing or malformed arrays reach load as null.
        BassEnhancerConfig dolbyBass = new BassEnhancerConfig();
        dolbyBass.load(getRouteIntArray(1, outputScene, "state_dolby_bass_enhancer"));

        DolbyAdvancedConfig dolbyAdv = new DolbyAdvancedConfig();
        dolbyAdv.load(getRouteIntArray(1, outputScene, "state_dolby_advanced"));

        GameDapConfig gameDap = new GameDapConfig();
        gameDap.load(getRouteIntArray(1, outputScene, "state_dolby_game_dap"));

        AdvancedProcessingConfig dynamicAdvanced = new AdvancedProcessingConfig();
        dynamicAdvanced.load(getRouteIntArray(0, outputScene, "state_dynamic_advanced"));

        CompressorConfig dynamicCompressor = new CompressorConfig();
        // The compressor and channel-balance keys follow the active route.
        String compressorKey = activeRoute == 1 ? "state_dolby_compressor" : "state_standard_compressor";
        dynamicCompressor.load(getRouteIntArray(activeRoute, outputScene, compressorKey));

        String channelBalanceKey = activeRoute == 1 ? "state_dolby_channel_balance" : "state_standard_channel_balance";
        int channelBalance = getRouteInt(outputScene, 0, channelBalanceKey);

        // Route decision. Example: route 1 with DAP control, DAP enabled, dynamic off and a
        // dynamics controller gives useDolby and attachDynamic both true; route 0 with the
        // standard switch off gives attachDynamic false.
        boolean useDolby = activeRoute == 1 && dapControlAvailable && dolbyEffectEnabled && !dynamicEffectEnabled;
        boolean useStandardFallback = activeRoute == 0 && soundEffectEnabled && dynamicControlAvailable;
        boolean attachDynamic = useStandardFallback || (useDolby && dynamicControlAvailable);

        EffectState result = new EffectState();
        result.bypassed = actualAppliedOnly;
        result.outputDevice = outputDevice;
        result.mediaVolume = mediaVolume;
        result.dolbyRoute = activeRoute == 1;
        result.dapActive = useDolby;
        result.route = activeRoute;
        result.scene = outputScene;
        result.misoundEffectEnabled = soundEffectEnabled;
        result.dolbyEffectEnabled = dolbyEffectEnabled;
        result.dynamicEffectEnabled = dynamicEffectEnabled;
        result.dapControlAvailable = dapControlAvailable;
        result.dynamicControlAvailable = dynamicControlAvailable;
        result.autoPostEq = autoPostEq;
        result.packageName = packageName;
        result.appLabel = label;
        result.presetId = "none";
        result.presetApplied = false;
        result.presetModified = false;
        loadSpeakerResponseSource(activeRoute, outputScene);
        result.speakerResponseEnabled = isSpeakerResponseEnabled(activeRoute, outputScene);
        result.smartLoudnessEnabled = isSmartLoudnessEnabled(activeRoute, outputScene);
        // The speaker correction replaces the user's DAP EQ only when DAP is really used and the
        // correction exists for route 1 on the normalized scene; then both DAP gain arrays are
        // zeros of the same length.
        boolean dolbyResponseCorrectionActive = false;
        if (useDolby) {
            int responseRoute = activeRoute == 1 ? 1 : 0;
            int responseScene = DeviceRouteUtils.normalizeScene(outputScene);
            dolbyResponseCorrectionActive = responseRoute == 1
                    && isSpeakerResponseEnabled(responseRoute, responseScene)
                    && hasSpeakerResponseCorrection(responseRoute, responseScene);
        }
        result.dapPreGains = dolbyResponseCorrectionActive
                ? new float[dolbyEqSettings.length]
                : Arrays.copyOf(dolbyEqSettings, dolbyEqSettings.length);
        result.dapPostGains = dolbyResponseCorrectionActive
                ? new float[dolbyPost.length]
                : Arrays.copyOf(dolbyPost, dolbyPost.length);
        // When DAP is not used, default configs are sent so that no stored DAP settings leak into
        // the sync.
        result.bassEnhancer = useDolby ? dolbyBass : new BassEnhancerConfig();
        result.dolbyAdvanced = useDolby ? dolbyAdv : new DolbyAdvancedConfig();
        result.gameDap = useDolby ? gameDap : new GameDapConfig();
        result.eqOnly = activeRoute == 1;
        result.dynamicActive = attachDynamic;

        // Route 1 starts from zero gains, so the dynamics EQ carries only the speaker response and
        // loudness terms.
        if (activeRoute == 1) {
            // DAP 链路：Pre/Post 频响以零增益为基准
            result.preFrequencies = Arrays.copyOf(EqCurve.BAND_FREQUENCIES, EqCurve.BAND_FREQUENCIES.length);
            result.postFrequencies = Arrays.copyOf(EqCurve.BAND_FREQUENCIES, EqCurve.BAND_FREQUENCIES.length);
            float[] preFrequencies = result.preFrequencies;
            result.preGains = mergeFrequencyResponse(new float[preFrequencies.length], preFrequencies,
                    mediaVolume, activeRoute, outputScene);
            float[] postFrequencies = result.postFrequencies;
            result.postGains = mergeFrequencyResponse(new float[postFrequencies.length], postFrequencies,
                    mediaVolume, activeRoute, outputScene);
        } else {
            // 标准链路：频响叠加在 Pre/Post EQ 曲线之上
            result.preFrequencies = Arrays.copyOf(EqCurve.BAND_FREQUENCIES, EqCurve.BAND_FREQUENCIES.length);
            result.postFrequencies = Arrays.copyOf(EqCurve.BAND_FREQUENCIES, EqCurve.BAND_FREQUENCIES.length);
            result.preGains = mergeFrequencyResponse(standardPre.gainsAt(result.preFrequencies),
                    result.preFrequencies, mediaVolume, activeRoute, outputScene);
            result.postGains = mergeFrequencyResponse(standardPost.gainsAt(result.postFrequencies),
                    result.postFrequencies, mediaVolume, activeRoute, outputScene);
        }

        // Input gain applies only on the standard fallback with a non-zero value. Example: 25
        // tenths gives 2.5 dB; 0 tenths disables it and leaves 0 dB.
        boolean inputGainEnabled = useStandardFallback && dynamicAdvanced.inputGainEnabled
                && dynamicAdvanced.inputGainTenths != 0;
        result.advancedConfig = useStandardFallback ? dynamicAdvanced : new AdvancedProcessingConfig();
        result.compressor = dynamicCompressor;
        result.inputGainEnabled = inputGainEnabled;
        result.inputGainDb = inputGainEnabled && dynamicAdvanced.inputGainEnabled
                ? dynamicAdvanced.inputGainTenths / 10.0f : 0.0f;
        // Balance is clamped to -100..100 and scaled to ±35 dB. Example: 40 gives 14.0 dB and 150
        // gives 35.0 dB.
        result.channelBalanceDb = Math.max(-100, Math.min(100, channelBalance)) * 35.0f / 100.0f;
        // The description is chosen in priority order: DAP in use, dynamics attached, DAP merely
        // available, otherwise the plain compatible chain.
        result.routeDescription = (useDolby ? "DAP 原生链路"
                : attachDynamic ? "标准兼容链路"
                : dapControlAvailable ? "DAP 待命链路"
                : "兼容音效链路") + " · " + DeviceRouteUtils.sceneName(outputScene);
        return result;
    }

    /**
     * Always marks a rebind; without a handler it refreshes at once, otherwise it posts one
     * delayed rebindRunnable that repeated calls do not duplicate.
     */
    public final void scheduleRebind() {
        rebindRequested.set(true);
        Handler handler = callbackHandler;
        if (handler == null) {
            requestRefresh("control-rebind-retry");
            return;
        }
        if (rebindScheduled.compareAndSet(false, true)) {
            handler.postDelayed(rebindRunnable, 420L);
        }
    }

    /**
     * Close errors are swallowed, since the session is dropped anyway.
     */
    public final void releaseSession() {
        boolean hadDapControl = dapEffectEnabled || dapBypassed;
        AudioEffectSession session = effectSession;
        if (session != null) {
            try {
                session.close();
            } catch (Throwable ignored) {
            }
            effectSession = null;
        }
        dapEffectEnabled = false;
        // dapBypassed stays true if DAP was enabled or bypassed, so the next non-DAP apply clears
        // its parameters; dapEffectEnabled is false so the next DAP sync asks to enable.
        dapBypassed = hadDapControl;
    }

    /**
     * Compares the current device and scene with the stored ones; on a change it broadcasts,
     * forces a rebind and refresh, and notifies ServiceBootstrap.
     */
    public final void onOutputDeviceChanged(String reason) {
        int currentDevice = getOutputDevice();
        int currentScene = DeviceRouteUtils.sceneForDevice(currentDevice);
        if (currentDevice == outputDevice && currentScene == outputScene) {
            Logger.debug(this, "输出设备未变 reason=" + reason
                    + " device=0x" + Integer.toHexString(currentDevice)
                    + " scene=" + DeviceRouteUtils.sceneName(currentScene));
        } else {
            Logger.info(this, "输出设备变化 reason=" + reason
                    + " device=0x" + Integer.toHexString(outputDevice)
                    + " -> 0x" + Integer.toHexString(currentDevice)
                    + " scene=" + DeviceRouteUtils.sceneName(outputScene)
                    + " -> " + DeviceRouteUtils.sceneName(currentScene));
            outputDevice = currentDevice;
            outputScene = currentScene;
            sendBroadcast(new Intent(ACTION_OUTPUT_DEVICE_CHANGED)
                    .setPackage(getPackageName())
                    .putExtra(EXTRA_OUTPUT_DEVICE, currentDevice)
                    .putExtra(EXTRA_OUTPUT_SCENE, currentScene)
                    .putExtra(EXTRA_OUTPUT_REASON, reason));
            // Makes the next apply reopen all controllers for the new device.
            rebindRequested.set(true);
            requestRefresh(reason);
            ServiceBootstrap.onOutputChanged(this);
            Handler advancedHandler = AdvancedAudioProcessingService.mainHandler;
        }
        Handler handler = callbackHandler;
        // For device-added and device-removed reasons, follow-up checks run at 280 ms and 900 ms
        // even when nothing changed; removing first keeps bursts of callbacks from stacking posts.
        if (handler != null && ("device-added".equals(reason) || "device-removed".equals(reason))) {
            handler.removeCallbacks(deviceAddedRunnable);
            handler.removeCallbacks(deviceRemovedRunnable);
            handler.postDelayed(deviceAddedRunnable, 280L);
            handler.postDelayed(deviceRemovedRunnable, 900L);
        }
    }

    /**
     * Lazily re-fetches AudioManager when it is null before asking DeviceRouteUtils for the
     * current device.
     */
    public final int getOutputDevice() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        return DeviceRouteUtils.currentOutputDevice(audioManager);
    }

    /**
     * Maps the music stream volume onto 0..100. Example: min 0, max 15, current 7 gives
     * round(46.67) = 47; when max equals min the divisor becomes 1, and without an AudioManager it
     * returns 100.
     */
    public final int getMediaVolumePercent() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        if (audioManager == null) {
            return 100;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int min = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return Math.max(0, Math.min(100, Math.round((current - min) * 100f / Math.max(1, max - min))));
    }

    /**
     * Lookup order is the scene key, then for scene 0 only the unscoped key, then def. Example:
     * scene 2 with only the unscoped key set still returns def.
     */
    public final int getRouteInt(int scene, int def, String keyBase) {
        int globalDef = scene == 0 ? prefs.getInt(keyBase, def) : def;
        return prefs.getInt(DeviceRouteUtils.sceneKey(keyBase, scene), globalDef);
    }

    /**
     * Same fallback chain as getRouteInt, for booleans.
     */
    public final boolean getRouteBoolean(String keyBase, int scene, boolean def) {
        boolean globalDef = scene == 0 ? prefs.getBoolean(keyBase, def) : def;
        return prefs.getBoolean(DeviceRouteUtils.sceneKey(keyBase, scene), globalDef);
    }

    /**
     * Parses a comma list with no trimming, so "1, 2" fails on " 2" and the whole result is null,
     * just as for a blank or missing value.
     */
    public final int[] getRouteIntArray(int route, int scene, String keyBase) {
        String globalDefStr = scene == 0 ? prefs.getString(keyBase, null) : null;
        String valStr = prefs.getString(DeviceRouteUtils.sceneKey(keyBase, scene), globalDefStr);
        if (valStr == null || valStr.trim().isEmpty()) return null;
        String[] parts = valStr.split(",");
        int[] res = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) res[i] = Integer.parseInt(parts[i]);
        } catch (NumberFormatException e) {
            return null;
        }
        return res;
    }

    /**
     * Parses and quantizes ten comma-separated gains. Example: "1.2" becomes 1.0 and 40 clamps to
     * 32.0; nine values or any bad token fall back to a copy of DEFAULT_GAINS.
     */
    public final float[] loadGains(String keyBase, int outputScene) {
        String def = outputScene == 0 ? prefs.getString(keyBase, null) : null;
        String data = prefs.getString(DeviceRouteUtils.sceneKey(keyBase, outputScene), def);
        float[] gains = null;
        if (data != null && !data.trim().isEmpty()) {
            String[] parts = data.split(",");
            gains = new float[parts.length];
            try {
                for (int i = 0; i < parts.length; i++) gains[i] = Float.parseFloat(parts[i]);
            } catch (NumberFormatException e) { gains = null; }
        }
        if (gains == null || gains.length != 10) {
            gains = Arrays.copyOf(DEFAULT_GAINS, 10);
        } else {
            for (int i = 0; i < gains.length; i++) gains[i] = quantizeGain(gains[i]);
        }
        return gains;
    }

    /**
     * Clamps to ±32 and snaps to a 0.5 grid anchored at -32. Example: 1.3 gives (33.3 / 0.5) =
     * 66.6, which rounds to 67, and 67 × 0.5 − 32 = 1.5; -40 clamps to -32.0.
     */
    public static float quantizeGain(float value) {
        return Math.round((Math.max(-32.0f, Math.min(32.0f, value)) - -32.0f) / 0.5f) * 0.5f + -32.0f;
    }

    /**
     * Log summary; the middle entry is index length/2, so index 5 for ten bands. Null or empty
     * arrays print "[]".
     */
    public static String describeGains(float[] gains) {
        if (gains == null || gains.length == 0) return "[]";
        float min = gains[0], max = gains[0], sum = 0;
        for (float g : gains) { min = Math.min(min, g); max = Math.max(max, g); sum += g; }
        return "len=" + gains.length
                + " min=" + String.format(Locale.US, "%.1f", min)
                + " max=" + String.format(Locale.US, "%.1f", max)
                + " avg=" + String.format(Locale.US, "%.1f", sum / gains.length)
                + " first/mid/last=" + String.format(Locale.US, "%.1f/%.1f/%.1f",
                gains[0], gains[gains.length / 2], gains[gains.length - 1]);
    }

    /**
     * A null message is sent as "" so receivers always get a string extra.
     */
    public final void broadcastStatus(String message) {
        sendBroadcast(new Intent(ACTION_STATUS_CHANGED)
                .setPackage(getPackageName())
                .putExtra(EXTRA_STATUS_MESSAGE, message == null ? "" : message)
                .putExtra(EXTRA_DAP_SUPPORTED, dynamicProcessingSupported)
                .putExtra(EXTRA_SUPPLEMENTAL_SUPPORTED, supplementalRouteSupported));
    }

    /**
     * Uses request code 0; the text shows the foreground label when one is known and a fixed
     * service text otherwise.
     */
    public final Notification buildNotification() {
        Intent openIntent = new Intent(this, MainActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String label = foregroundLabel;
        Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_equalizer)
                .setContentTitle("HXAudio Pro")
                .setContentText((label != null && !label.trim().isEmpty())
                        ? "当前 App：" + label : "HXCore音频处理接管中")
                .setContentIntent(pendingIntent)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setOngoing(true)
                .setShowWhen(false);
        return builder.build();
    }

    /**
     * Reposting under NOTIFICATION_ID replaces the ongoing notification in place.
     */
    public final void updateNotification() {
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) nm.notify(NOTIFICATION_ID, buildNotification());
    }

    public final void loadSpeakerResponseSource(int route, int outputScene) {
        if (prefs == null) return;
        boolean dolby = route == 1;
        int scene = DeviceRouteUtils.normalizeScene(outputScene);
        String key = dolby ? "state_dolby_speaker_response_source"
                : "state_misound_speaker_response_source";
        String def = "preset";
        if (!dolby) {
            def = prefs.getString("state_speaker_response_source", "preset");
        }
        String sceneDef = scene == 0 ? prefs.getString(key, def) : def;
        prefs.getString(DeviceRouteUtils.sceneKey(key, scene), sceneDef);
    }

    /**
     * Lookup order: scene key, then for normalized scene 0 the route key, then the default, which
     * is false for route 1 and the shared legacy key for route 0. Null prefs return true.
     */
    public final boolean isSpeakerResponseEnabled(int route, int outputScene) {
        if (prefs == null) {
            return true;
        }
        boolean dolby = route == 1;
        int scene = DeviceRouteUtils.normalizeScene(outputScene);
        String key = dolby ? "state_dolby_speaker_response_enabled"
                : "state_misound_speaker_response_enabled";
        boolean def = false;
        if (!dolby) {
            def = prefs.getBoolean("state_speaker_response_enabled", false);
        }
        boolean sceneDef = scene == 0 ? prefs.getBoolean(key, def) : def;
        return prefs.getBoolean(DeviceRouteUtils.sceneKey(key, scene), sceneDef);
    }

    /**
     * Same chain as isSpeakerResponseEnabled but the defaults are true; null prefs return false.
     */
    public final boolean isSmartLoudnessEnabled(int route, int outputScene) {
        if (prefs == null) return false;
        boolean dolby = route == 1;
        int scene = DeviceRouteUtils.normalizeScene(outputScene);
        String key = dolby ? "state_dolby_speaker_smart_loudness_enabled"
                : "state_misound_speaker_smart_loudness_enabled";
        boolean def = true;
        if (!dolby) {
            def = prefs.getBoolean("state_speaker_smart_loudness_enabled", true);
        }
        boolean sceneDef = scene == 0 ? prefs.getBoolean(key, def) : def;
        return prefs.getBoolean(DeviceRouteUtils.sceneKey(key, scene), sceneDef);
    }

    /**
     * Starts from the base gains, or zeros when the speaker correction applies, then adds half of
     * the tone-adjusted speaker response and, with smart loudness on, half of a volume-dependent
     * low-frequency loudness curve, quantizing after each addition.
     */
    public final float[] mergeFrequencyResponse(float[] baseGains, float[] frequencies, int mediaVolume, int route, int outputScene) {
        float[] gains;
        int routeFlag = route == 1 ? 1 : 0;
        boolean dolby = routeFlag == 1;
        int scene = DeviceRouteUtils.normalizeScene(outputScene);
        boolean muteBaseEq = hasSpeakerResponseCorrection(routeFlag, scene);
        if (muteBaseEq) {
            gains = new float[baseGains.length];
        } else {
            gains = Arrays.copyOf(baseGains, baseGains.length);
        }
        boolean speakerResponseEnabled = isSpeakerResponseEnabled(routeFlag, scene);
        // With speaker response off it returns only the copied base, or zeros when the correction
        // check passed.
        if (!speakerResponseEnabled) {
            Logger.debug(this, "频响合并跳过 route=" + (dolby ? "DAP" : "STANDARD")
                    + " scene=" + DeviceRouteUtils.sceneName(scene)
                    + " enabled=false base=" + describeGains(baseGains));
            return gains;
        }
        loadSpeakerResponseSource(routeFlag, scene);
        boolean smartLoudnessEnabled = isSmartLoudnessEnabled(routeFlag, scene);
        String vendor = speakerResponseVendor(routeFlag, scene);
        String category = speakerResponseCategory(routeFlag, scene, vendor);
        String model = speakerResponseModel(routeFlag, scene, vendor, category);
        float[] response;
        // A matching profile's response is copied; otherwise the response is looked up by model
        // alone, and null becomes an empty array that contributes 0 to each band.
        SpeakerResponseProfile matchedProfile = SpeakerResponseRepository.findProfile(vendor, model);
        if (matchedProfile != null) {
            float[] profileGains = matchedProfile.response;
            response = Arrays.copyOf(profileGains, profileGains.length);
        } else {
            response = SpeakerResponseRepository.responseFor(model);
        }
        if (response == null) {
            response = new float[0];
        }

        // Interpolates the response on a log axis from 20 Hz to 20 kHz. Example: 64 points at 1000
        // Hz give position (3 − 1.301) / 3 × 63 ≈ 35.7, so points 35 and 36 with fraction 0.7;
        // clamping keeps the position inside 0..length−1.
        float[] responseEq = new float[frequencies.length];
        for (int i = 0; i < frequencies.length; i++) {
            float freq = frequencies[i];
            float gain = 0f;
            if (response.length != 0) {
                // 在 20Hz–20kHz 对数刻度上对频响曲线插值
                float safeFreq = Math.max(20f, Math.min(20000f, freq));
                float minLog = (float) Math.log10(20.0);
                float maxLog = (float) Math.log10(20000.0);
                float position = ((float) Math.log10(safeFreq) - minLog)
                        / (maxLog - minLog) * (response.length - 1);
                int lower = (int) Math.floor(position);
                int upper = Math.min(response.length - 1, lower + 1);
                float lowerGain = response[lower];
                gain = EffectUtils.lerp(response[upper], lowerGain, position - lower, lowerGain);
            }
            responseEq[i] = gain;
        }

        // The tone key falls back from the scene key to the route key (scene 0 only), and on route
        // 0 to a shared legacy key.
        ToneCurve toneCurve;
        if (prefs == null) {
            toneCurve = new ToneCurve();
        } else {
            boolean toneDolby = routeFlag == 1;
            int toneScene = DeviceRouteUtils.normalizeScene(scene);
            String toneKey = toneDolby ? "state_dolby_speaker_response_tone" : "state_misound_speaker_response_tone";
            String toneDef = null;
            if (!toneDolby) {
                toneDef = prefs.getString("state_speaker_response_tone", null);
            }
            String toneSceneDef = toneScene == 0 ? prefs.getString(toneKey, toneDef) : toneDef;
            toneCurve = ToneCurve.parse(prefs.getString(DeviceRouteUtils.sceneKey(toneKey, toneScene), toneSceneDef));
        }
        // Round-trips through serialize and parse so the tone that is checked and logged is the
        // normalized form.
        ToneCurve normalizedTone = ToneCurve.parse(toneCurve.serialize());
        float[] fittedResponse = Arrays.copyOf(responseEq, responseEq.length);
        // The tone is added once, across every band, only if it is not flat and at least one
        // response band reaches 0.05 in magnitude; an all-zero response gets no tone.
        if (!normalizedTone.isFlat()) {
            for (float gain : fittedResponse) {
                if (Math.abs(gain) >= 0.05f) {
                    float[] toneGains = normalizedTone.gainsAt(frequencies);
                    for (int i = 0; i < Math.min(fittedResponse.length, toneGains.length); i++) {
                        fittedResponse[i] += toneGains[i];
                    }
                    break;
                }
            }
        }
        // Half the fitted response is added to the base. Example: response 3.0 on base 1.0 gives
        // 2.5.
        for (int i = 0; i < Math.min(gains.length, fittedResponse.length); i++) {
            gains[i] = quantizeGain(fittedResponse[i] * 0.5f + gains[i]);
        }

        if (smartLoudnessEnabled) {
            if (vendor == null) {
                vendor = speakerResponseVendor(routeFlag, scene);
                category = speakerResponseCategory(routeFlag, scene, vendor);
                model = speakerResponseModel(routeFlag, scene, vendor, category);
            }
            SpeakerResponseProfile profile2 = SpeakerResponseRepository.findProfile(vendor, model);
            float[] curve;
            if (profile2 != null) {
                float[] profileCurve = profile2.loudnessCurve;
                curve = Arrays.copyOf(profileCurve, profileCurve.length);
            } else {
                curve = SpeakerResponseRepository.loudnessCurveFor(model);
            }
            SpeakerResponseProfile profile3 = SpeakerResponseRepository.findProfile(vendor, model);
            FrequencyRange bounds = (profile3 != null) ? profile3.loudnessRange : SpeakerResponseRepository.loudnessRangeFor(model);
            // A missing loudness curve becomes 64 zeros, which yields zero loudness.
            if (curve == null) curve = new float[64];

            float[] loudnessGains = new float[frequencies.length];
            for (int i = 0; i < frequencies.length; i++) {
                float freq = frequencies[i];
                // Without a stored range the loudness applies between 120 and 260 Hz.
                FrequencyRange safeBounds = bounds != null ? bounds : new FrequencyRange(120f, 260f);
                float high = safeBounds.high;
                float loudness;
                // Bands below 20 Hz or above the high bound get 0; at or below the low bound they
                // get the full volume loudness; in between a smoothstep falloff 1 − (3 − 2r)r²
                // applies. Example: 120 to 260 Hz at 180 Hz gives r ≈ 0.52 and a factor of about
                // 0.46.
                if (!(freq < 20f) && !(freq > high)) {
                    loudness = SpeakerResponseRepository.loudnessAt(mediaVolume, curve);
                    float low = safeBounds.low;
                    if (!(freq <= low)) {
                        // 在低/高边界之间做平滑衰减
                        float minLog = (float) Math.log10(low);
                        float maxLog = (float) Math.log10(high);
                        float ratio = ((float) Math.log10(Math.max(20f, Math.min(high, freq))) - minLog)
                                / (maxLog - minLog);
                        loudness *= 1f - (3f - ratio * 2f) * (ratio * ratio);
                    }
                } else {
                    loudness = 0f;
                }
                loudnessGains[i] = loudness;
            }

            // Half the loudness is added to each band and the result is quantized again.
            for (int i = 0; i < Math.min(gains.length, loudnessGains.length); i++) {
                gains[i] = quantizeGain(loudnessGains[i] * 0.5f + gains[i]);
            }
        }
        Logger.debug(this, "频响合并 route=" + (dolby ? "DAP" : "STANDARD")
                + " scene=" + DeviceRouteUtils.sceneName(scene)
                + " source=preset"
                + " smartLoudness=" + smartLoudnessEnabled
                + " tone=" + normalizedTone.serialize()
                + " mediaVolume=" + mediaVolume + "%"
                + " zeroEq=" + muteBaseEq
                + " base=" + describeGains(baseGains)
                + " response=" + describeGains(fittedResponse)
                + " merged=" + describeGains(gains));
        return gains;
    }

    /**
     * True only when speaker response is enabled, the category is the phone category, the
     * configured vendor and model equal the detected device, and its profile has a band whose
     * magnitude exceeds 0.001.
     */
    public final boolean hasSpeakerResponseCorrection(int route, int outputScene) {
        int routeFlag = route == 1 ? 1 : 0;
        int scene = DeviceRouteUtils.normalizeScene(outputScene);
        if (!isSpeakerResponseEnabled(routeFlag, scene)) {
            return false;
        }
        loadSpeakerResponseSource(routeFlag, scene);
        String vendor = speakerResponseVendor(routeFlag, scene);
        String category = speakerResponseCategory(routeFlag, scene, vendor);
        if (!"手机".equals(category)) {
            return false;
        }
        String model = speakerResponseModel(routeFlag, scene, vendor, category);
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String buildModel = Build.MODEL;
        Pair pair = SpeakerResponseRepository.detectDevice();
        if (pair == null
                || !((String) pair.first).equals(vendor)
                || !((String) pair.second).equals(model)) {
            return false;
        }
        SpeakerResponseProfile profile = SpeakerResponseRepository.findProfile(vendor, model);
        if (profile == null) {
            return false;
        }
        for (float gain : profile.response) {
            if (Math.abs(gain) > 0.001f) {
                return true;
            }
        }
        return false;
    }

    /**
     * The category comes from the scene key, the route key for scene 0, then the default, and is
     * always passed through resolveCategory with the vendor.
     */
    public final String speakerResponseCategory(int route, int outputScene, String vendor) {
        if (prefs == null) {
            return SpeakerResponseRepository.resolveCategory(vendor, "手机");
        }
        boolean dolby = route == 1;
        int scene = DeviceRouteUtils.normalizeScene(outputScene);
        String key = dolby ? "state_dolby_speaker_response_category" : "state_misound_speaker_response_category";
        String def = dolby ? "手机" : prefs.getString("state_speaker_response_category", "手机");
        String sceneDef = scene == 0 ? prefs.getString(key, def) : def;
        String category = prefs.getString(DeviceRouteUtils.sceneKey(key, scene), sceneDef);
        return SpeakerResponseRepository.resolveCategory(vendor, category);
    }

    /**
     * The stored vendor is kept only if it appears in VENDORS; otherwise, and with null prefs, a
     * fixed default vendor string is returned.
     */
    public final String speakerResponseVendor(int route, int outputScene) {
        if (prefs == null) {
            return "Xiaomi";
        }
        boolean dolby = route == 1;
        int scene = DeviceRouteUtils.normalizeScene(outputScene);
        String key = dolby ? "state_dolby_speaker_response_vendor"
                : "state_misound_speaker_response_vendor";
        String def = dolby ? "Xiaomi" : prefs.getString("state_speaker_response_vendor", "Xiaomi");
        String sceneDef = scene == 0 ? prefs.getString(key, def) : def;
        String vendor = prefs.getString(DeviceRouteUtils.sceneKey(key, scene), sceneDef);
        for (String v : SpeakerResponseRepository.VENDORS) {
            if (v.equals(vendor)) return vendor;
        }
        return "Xiaomi";
    }

    /**
     * Validates the stored model against the vendor's model list for the category, or against
     * every profile of the vendor's set when that list is empty; an unknown model gives the first
     * entry and an empty list gives a fixed default.
     */
    public final String speakerResponseModel(int route, int outputScene, String vendor, String category) {
        if (prefs == null) {
            return "Xiaomi 13";
        }
        boolean dolby = route == 1;
        int scene = DeviceRouteUtils.normalizeScene(outputScene);
        String key = dolby ? "state_dolby_speaker_response_model"
                : "state_misound_speaker_response_model";
        String def = dolby ? "Xiaomi 13"
                : prefs.getString("state_speaker_response_model", "Xiaomi 13");
        String sceneDef = scene == 0 ? prefs.getString(key, def) : def;
        String model = prefs.getString(DeviceRouteUtils.sceneKey(key, scene), sceneDef);
        String[] models = SpeakerResponseRepository.modelsFor(vendor, category);
        if (models.length == 0) {
            SpeakerResponseSet set = SpeakerResponseRepository.findSet(vendor);
            if (set == null) {
                models = new String[0];
            } else {
                SpeakerResponseProfile[] profiles = set.profiles;
                models = new String[profiles.length];
                for (int i = 0; i < profiles.length; i++) {
                    models[i] = profiles[i].model;
                }
            }
        }
        for (String m : models) {
            if (m.equals(model)) return model;
        }
        return models.length > 0 ? models[0] : "Xiaomi 13";
    }

    public final void unregisterFromRegistry() {
        ServiceRegistry.services.remove(this);
    }

    /**
     * Reads the static instance twice; a live instance is asked for its output device and removed
     * from ServiceRegistry.services. No refresh is requested here.
     */
    public static void notifyPreferencesChanged(ContextWrapper wrapper) {
        wrapper.getApplicationContext().getSharedPreferences("hxaudio_preferences", Context.MODE_PRIVATE);
        AudioControlForegroundService service = instance;
        if (service != null) {
            service.getOutputDevice();
        }
        AudioControlForegroundService current = instance;
        if (current != null) {
            current.unregisterFromRegistry();
        }
    }

    /**
     * Delegates to launchService, which always starts the service in the foreground.
     */
    public static void ensureRunning(Context context) {
        launchService(context);
    }

    public static void requestStateSync(ContextWrapper wrapper) {
        notifyPreferencesChanged(wrapper);
    }

    public final void onForegroundPackageChanged(String packageName, int source) {
        onForegroundAppChanged(packageName, source);
    }

    /**
     * Uses the application context; the service must then call startForeground promptly, which
     * onStartCommand does before anything else.
     */
    public static void launchService(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), AudioControlForegroundService.class);
        context.getApplicationContext().startForegroundService(intent);
    }

    /**
     * Calls a live instance directly; otherwise it starts the service with the override action,
     * which applies the value after the foreground start.
     */
    public static void requestListeningAnalysis(MainActivity act, boolean active) {
        AudioControlForegroundService service = instance;
        if (service != null) {
            service.setListeningAnalysis(active);
            return;
        }
        Intent intent = new Intent(act.getApplicationContext(),
                AudioControlForegroundService.class)
                .setAction(ACTION_LISTENING_ANALYSIS_OVERRIDE)
                .putExtra(EXTRA_LISTENING_ANALYSIS_ACTIVE, active);
        act.getApplicationContext().startForegroundService(intent);
    }

    /**
     * Posts onto the main looper so the sink receives the message on the UI thread.
     */
    public static void postStatus(StatusSink sink, String message) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(sink, message, 2));
    }

    /**
     * Returns the deepest cause as "SimpleName: message", or just its class name when the message
     * is blank. Example: a RuntimeException wrapping IOException("x") gives "IOException: x".
     */
    public static String describeError(Throwable error) {
        Throwable target = error;
        for (Throwable current = error; current != null; current = current.getCause()) {
            target = current;
        }
        String message = target.getMessage();
        String name = target.getClass().getSimpleName();
        if (message != null && !message.trim().isEmpty()) {
            return name + ": " + message;
        }
        return name;
    }
}
