/*
 * Runs an Android service that tracks the current output-device scene, reads that scene's effect
 * route and bus switch from shared preferences, and publishes a process-wide state snapshot to
 * listeners on the main thread. onCreate detects the scene and loads its settings, then registers
 * for preference changes. Later preference edits either reload the scene or stop processing.
 * Stopping goes through stopProcessing, which clears targets, publishes idle and stops the
 * service. requestStop lets callers stop it whether or not an instance is alive. The static
 * instance, state and stop counter are shared by every caller in the process.
 */
package com.lab.hxaudio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

import x.AudioEffectWrapper;
import x.DeviceRouteUtils;
import x.DiagnosticLog;
import x.EffectTarget;
import x.Logger;
import x.PublishedState;
import x.ServiceBootstrap;
import x.ServiceRegistry;
import x.StatePublisher;
import x.TargetComparator;

public final class AdvancedAudioProcessingService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so null
     * means there is no live service to delegate to.
     */
    public static volatile AdvancedAudioProcessingService instance;
    public static final Handler mainHandler;
    public static final CopyOnWriteArraySet<Object> listeners;
    /**
     * Incremented by both stopProcessing and onDestroy and never reset here, so one shutdown can
     * raise it twice.
     */
    public static final AtomicLong stopCounter;
    public static final Object stateLock;
    /**
     * Last published snapshot; after static initialization it is written only inside stateLock by
     * publishState.
     */
    public static volatile PublishedState currentState;
    public SharedPreferences preferences;
    public final Object lock = new Object();
    public final ConcurrentHashMap<String, EffectTarget> targets = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Object> pendingTargets = new ConcurrentHashMap<>();
    public final ConcurrentHashMap.KeySetView<String, Boolean> targetKeys = ConcurrentHashMap.<String>newKeySet();
    public volatile boolean busEnabled = true;
    /**
     * loadScene only ever stores 0 or 1 here.
     */
    public volatile int effectRoute = 0;
    /**
     * Starts at 0, so onCreate treats any detected scene other than 0 as a switch.
     */
    public volatile int scene = 0;

    static {
        Math.max(40L, 40L);
        Math.max(10L, 20L);
        Math.max(40L, 40L);
        Math.max(60L, 60L);
        Math.max(60L, 60L);
        mainHandler = new Handler(Looper.getMainLooper());
        listeners = new CopyOnWriteArraySet<>();
        stopCounter = new AtomicLong();
        stateLock = new Object();
        currentState = PublishedState.idle();
    }

    /**
     * Matches key against the scoped variants of baseKey for route indices 0, 1 and 2. A null key
     * returns false, and the plain baseKey matches only if scopedPreferenceKey yields it for one
     * of those indices.
     */
    public static boolean isKeyVariant(String key, String baseKey) {
        if (key == null) return false;
        for (int route = 0; route < 3; route++) {
            if (DeviceRouteUtils.scopedPreferenceKey(baseKey, route).equals(key)) return true;
        }
        return false;
    }

    public static void publishState(PublishedState state) {
        synchronized (stateLock) {
            PublishedState current = currentState;
            // Skips publishing when code, key and items all equal the current snapshot, so
            // repeated idle requests post nothing to the main thread.
            if (current.code == state.code
                    && current.key.equals(state.key)
                    && current.items.equals(state.items)) return;
            currentState = state;
        }
        // Posted after the lock is released so main-thread delivery never runs while stateLock is
        // held; the posted state is the one just stored.
        mainHandler.post(new StatePublisher(0, state));
    }

    public static void requestStop(Context context) {
        AdvancedAudioProcessingService service = instance;
        // A live instance publishes idle itself through stopProcessing, so this path returns
        // early.
        if (service != null) {
            service.stopProcessing();
            return;
        }
        // Without an instance the stop goes through the application context; a null context skips
        // that step but idle is still published.
        if (context != null) {
            context.getApplicationContext()
                    .stopService(new Intent(context.getApplicationContext(), AdvancedAudioProcessingService.class));
        }
        publishState(PublishedState.idle());
    }

    public final void clearTargets() {
        // Values are copied before both collections are cleared so the closed targets can still be
        // counted and visited afterwards.
        ArrayList<EffectTarget> closingTargets = new ArrayList<>(targets.values());
        if (!closingTargets.isEmpty()) Logger.log(this, "关闭全部高级音效目标 count=" + closingTargets.size());
        targets.clear();
        targetKeys.clear();
        Iterator<EffectTarget> iterator = closingTargets.iterator();
        // An empty copy skips the loop without notifying DiagnosticLog; otherwise every copied
        // target is visited.
        while (iterator.hasNext()) {
            EffectTarget target = iterator.next();
            target.getClass();
            DiagnosticLog.onTargetClosed();
        }
    }

    @SuppressWarnings("unchecked")
    public final void indexTargets(AudioEffectWrapper route) {
        HashMap<String, ArrayList<EffectTarget>> grouped = new HashMap<>();
        if (route != null) {
            // route.targets is cast unchecked to a list of EffectTarget, and a null route skips
            // the loop.
            for (EffectTarget target : (List<EffectTarget>) route.targets) {
                target.getClass();
            }
        }

        HashMap<String, List<EffectTarget>> sorted = new HashMap<>();
        Iterator<Map.Entry<String, ArrayList<EffectTarget>>> entries = grouped.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, ArrayList<EffectTarget>> entry = entries.next();
            ArrayList<EffectTarget> list = new ArrayList<>(entry.getValue());
            // Each group is copied, sorted with TargetComparator and wrapped read-only, so the
            // stored lists cannot be changed through the map.
            list.sort(new TargetComparator(0));
            sorted.put(entry.getKey(), Collections.unmodifiableList(list));
        }
        Collections.unmodifiableMap(sorted);
    }

    public final void loadScene(int scene) {
        // The scoped key for the normalized scene is read first. Only scene 0 falls back to the
        // unscoped key, and other scenes fall back to 0. Any stored value except 1 becomes 0:
        // scene 2 with a stored 5 gives route 0. busEnabled is then read for that route and scene.
        int s = DeviceRouteUtils.normalizeScene(scene);
        String route = DeviceRouteUtils.scopedPreferenceKey("state_active_effect_route", s);
        int d = 0;
        int fallback = s == 0 ? preferences.getInt("state_active_effect_route", d) : d;
        int selectedRoute = preferences.getInt(route, fallback) == 1 ? 1 : d;
        effectRoute = selectedRoute;
        busEnabled = ServiceBootstrap.isEffectEnabled(preferences, selectedRoute, s);
    }

    public final void resetState() {
        clearTargets();
        pendingTargets.clear();
        synchronized (lock) {   }
    }

    public final void stopProcessing() {
        Logger.log(this, "停止高级音效接管 publishIdle=true");
        // State is cleared before idle is published, so listeners that see idle find no leftover
        // targets. The notification is removed before the service stops itself.
        stopCounter.incrementAndGet();
        resetState();
        publishState(PublishedState.idle());
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set first so requestStop can reach this service even while creation is still running.
        instance = this;
        this.preferences = getSharedPreferences("hxaudio_preferences", MODE_PRIVATE);
        // The "audio" system service is the AudioManager; the detected output device is mapped to
        // a scene and normalized.
        int newScene = DeviceRouteUtils.normalizeScene(DeviceRouteUtils.sceneForDevice(
                DeviceRouteUtils.detectOutputDevice((AudioManager) getSystemService(Context.AUDIO_SERVICE))));
        // Because scene starts at 0, a detected scene 0 only loads settings. Any other scene is
        // logged as a switch from scene 0 and clears targets.
        if (newScene == this.scene) {
            loadScene(newScene);
        } else {
            int previousScene = this.scene;
            this.scene = newScene;
            loadScene(newScene);
            Logger.log(this,
                    new StringBuilder("\u8f93\u51fa\u8bbe\u5907\u573a\u666f\u5207\u6362 ").append(DeviceRouteUtils.sceneLabel(previousScene))
                    .append(" -> ").append(DeviceRouteUtils.sceneLabel(newScene)).append(" route=")
                    .append(effectRoute == 1 ? "空间" : "标准")
                    .append(" busEnabled=").append(busEnabled).toString());
            clearTargets();
        }
        // Registered only after the scene's route and bus flag are loaded, so change callbacks
        // start from loaded values.
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        ServiceRegistry.activeServices.add(this);
        AudioEffectWrapper snapshot = ServiceRegistry.currentSnapshot;
        try {
            // Runtime failures while indexing the shared snapshot are swallowed, so creation still
            // finishes and the notification channel is still created.
            indexTargets(snapshot);
        } catch (RuntimeException ignored) {
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            NotificationChannel channel = new NotificationChannel("hxaudio_advanced_pcm",
                    "\u9ad8\u7ea7\u97f3\u6548\u5904\u7406", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("\u663e\u793a\u591a App PCM \u9ad8\u7ea7\u97f3\u6548\u5904\u7406\u72b6\u6001");
            notificationManager.createNotificationChannel(channel);
        }
        Logger.log(this,
                new StringBuilder("\u9ad8\u7ea7\u97f3\u6548\u670d\u52a1\u5df2\u521b\u5efa scene=").append(DeviceRouteUtils.sceneLabel(this.scene))
                .append(" route=").append(effectRoute == 1 ? "空间" : "标准")
                .append(" busEnabled=").append(busEnabled).toString());
    }

    @Override
    public final void onDestroy() {
        // The counter bump and reset also run here because destruction can follow stopSelf or come
        // from the system without stopProcessing.
        stopCounter.incrementAndGet();
        resetState();
        ServiceRegistry.activeServices.remove(this);
        SharedPreferences prefs = this.preferences;
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
        // Cleared only when it still points here, so an instance set by a later onCreate is not
        // wiped.
        if (instance == this) {
            instance = null;
        }
        // A current state with code 6 stays published. Any other state is replaced by idle, which
        // publishState skips if it is already idle.
        if (currentState.code != 6) {
            publishState(PublishedState.idle());
        }
        Logger.log(this, "\u9ad8\u7ea7\u97f3\u6548\u670d\u52a1\u5df2\u9500\u6bc1\u3002");
        super.onDestroy();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Advanced-processing keys either stop processing or are only logged. The master-enable
        // key stops processing whatever its new value, and so does an empty set of enabled
        // targets.
        if (DeviceRouteUtils.isAdvancedProcessingKey(key)) {
            if ("advanced_audio_processing_master_enabled".equals(key)) {
                Logger.log(this,
                        "\u504f\u597d\u53d8\u5316\uff1a\u9ad8\u7ea7\u97f3\u6548\u603b\u5f00\u5173\u5173\u95ed\uff0c\u505c\u6b62\u63a5\u7ba1\u3002");
                stopProcessing();
                return;
            }
            if (DeviceRouteUtils.enabledTargets().isEmpty()) {
                Logger.log(this,
                        "\u504f\u597d\u53d8\u5316\uff1a\u5f53\u524d\u573a\u666f\u6ca1\u6709\u542f\u7528\u76ee\u6807\uff0c\u505c\u6b62\u63a5\u7ba1 scene="
                        .concat(DeviceRouteUtils.sceneLabel(scene)));
                stopProcessing();
                return;
            }
            Logger.log(this,
                    "\u9ad8\u7ea7\u97f3\u6548\u504f\u597d\u53d8\u5316 key=" + key + " scene=" + DeviceRouteUtils.sceneLabel(scene)
                    + "\uff0c\u5237\u65b0\u76ee\u6807\u3002");
            return;
        }
        // Route keys, scoped or plain, and the two bus switch keys reload the current scene. Every
        // other key is ignored.
        if (!"state_active_effect_route".equals(key) && !isKeyVariant(key, "state_active_effect_route")) {
            if (!"state_misound_effect_enabled".equals(key) && !"state_dolby_effect_enabled".equals(key)
                    && !isKeyVariant(key, "state_misound_effect_enabled") && !isKeyVariant(key, "state_dolby_effect_enabled")) {
                return;
            }
            loadScene(scene);
            Logger.log(this,
                    new StringBuilder("\u97f3\u6548\u603b\u7ebf\u504f\u597d\u53d8\u5316 key=").append(key)
                    .append(" scene=").append(DeviceRouteUtils.sceneLabel(scene)).append(" route=")
                    .append(effectRoute == 1 ? "空间" : "标准")
                    .append(" busEnabled=").append(busEnabled).toString());
            return;
        }
        loadScene(scene);
        Logger.log(this,
                new StringBuilder("\u97f3\u6548\u8def\u7531\u504f\u597d\u53d8\u5316 key=").append(key).append(" scene=")
                .append(DeviceRouteUtils.sceneLabel(scene)).append(" route=").append(effectRoute == 1 ? "空间" : "标准")
                .append(" busEnabled=").append(busEnabled).toString());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action and is handled as an unknown action.
        String action = intent == null ? null : intent.getAction();
        // Every branch returns 2, START_NOT_STICKY, so the system does not recreate the service
        // after killing it.
        if ("com.lab.hxaudio.action.STOP_ADVANCED_PCM".equals(action)) {
            Logger.log(this, "\u6536\u5230\u505c\u6b62\u9ad8\u7ea7\u97f3\u6548\u8bf7\u6c42\u3002");
            // The stop action resets the stored processing preferences before stopping.
            DeviceRouteUtils.resetAdvancedProcessing(preferences);
            stopProcessing();
            return START_NOT_STICKY;
        }
        if (!"com.lab.hxaudio.action.START_ADVANCED_PCM".equals(action)) {
            Logger.log(this,
                    "\u6536\u5230\u672a\u77e5\u9ad8\u7ea7\u97f3\u6548 action=" + action
                    + "\uff0c\u505c\u6b62\u670d\u52a1\u3002");
            // stopSelf(startId) stops only if no newer start request has arrived since this one.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The start action also resets stored preferences and local state, publishes idle, and
        // then stops for this start id.
        DeviceRouteUtils.resetAdvancedProcessing(preferences);
        resetState();
        publishState(PublishedState.idle());
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
