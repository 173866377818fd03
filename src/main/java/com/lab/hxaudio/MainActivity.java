/*
 * Builds the three-page audio screen and keeps its controls, SharedPrefs and HXCore in step. Every
 * listener saves a pref and calls HXCore at once, and onCreate posts delayed runnables on mainEq
 * (200 to 400 ms) that read the same prefs back into the views and into Core, so each key must
 * match between its listener and its restore. Files are picked through the storage access
 * framework: reads go to a worker thread and return to the main thread for view changes, while
 * saves run inline on the main thread. Static fields expose the views to other classes, and
 * ScreenSettings exposes the only-speaker state.
 */
package com.lab.hxaudio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;
import anim.InterpolatorFactory;
import dialogs.DialogBuilder;
import app.prefs.SharedPrefs;
import com.lab.hx.tasks.HXCore;
import com.lab.hx.ui.BalancePanDialog;
import com.lab.hx.ui.FontScaleContext;
import com.lab.hx.ui.CardRowListener;
import com.lab.hx.ui.ChevronMenuRow;
import com.lab.hx.ui.ContextScaler;
import com.lab.hx.ui.EqualizerGraphView;
import com.lab.hx.ui.IconToggleCircle;
import com.lab.hx.ui.AnimatorManager;
import com.lab.hx.ui.SelectableCardRow;
import com.lab.hx.ui.SummarySwitchListener;
import com.lab.hx.ui.SummarySwitchRow;
import com.lab.hx.ui.ValueChangeListener;
import com.lab.hx.ui.VerticalSeekBarGroup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import m.ResourceIds2;

/**
 * HXcore 主界面 Activity。
 *
 * 该类负责：
 * 1) 初始化三个页面（首页/自定义曲线/高级）并控制可见性与左右动画。
 * 2) 首页与高级页配置文件的读取，以及曲线与开关状态的保存。
 * 3) 立体声预设、曲线强度滑块与 Core 的对接。
 * 4) 预增益、Smart B、齿音清理、系统空间音效/虚拟低音等开关。
 */
public class MainActivity extends AppCompatActivity {

    // ===== 读取文件 =====
    /** SAF 打开文档请求码（高级页读取）。 */
    private static final int REQUEST_READ_CONFIG = 49374;

    // ===== 保存文件 =====
    /** SAF 创建文档请求码（保存）。 */
    private static final int REQUEST_CODE_SAVE_CONFIG = 49375;
    /** SAF 打开文档请求码（首页读取）。 */
    private static final int REQUEST_READ_HOME = 49377;
   
    // ===== 页面 =====
    /** 首页主开关（总开关）。 */
    public static IconToggleCircle masterToggle;
    /** 主频段增益纵向滑块组（首页）。 */
    public static VerticalSeekBarGroup mainEq;
    /** EQ 曲线可视化。 */
    public static EqualizerGraphView eqGraph;
    /** 立体声预设的互斥选择。 */
    public static SelectableCardRow harmanCard, jblCard, moondropCard, macbookCard;
    /** 首页：预增益。 */
    public static SummarySwitchRow preGainSwitch;
    /** 首页：Smart B（音量联动均衡）。 */
    public static SummarySwitchRow smartSwitch;
    /** 双耳平衡入口。 */
    public static ChevronMenuRow balanceRow;
    /** 齿音清理开关。 */
    public static SummarySwitchRow sibilanceSwitch;
    /** 系统空间音效启用开关。 */
    public static SummarySwitchRow surroundSwitch;
    /** 虚拟低音启用开关。 */
    public static SummarySwitchRow virtualBassSwitch;
    /** 仅内置喇叭开关。 */
    public static SummarySwitchRow onlySpeakerSwitch;
    /** 为 true 时，启动 10 秒后弹出内测通知。 */
    public static boolean betaLocked;
    /** Chains of the hxcore tile (com.lab.hxcore.Tiles), one per mode; built by its click. */
    public static com.lab.hxcore.AudioProcessor dspChain;
    public static com.lab.hxcore.DynamicsEqualizer eqChain;
    public static com.lab.hxcore.ModeThreeHolder modeThreeHolder;

    /**
     * Holds the permission guide dialog last shown by showPermissionDialogIfNeeded. Each onStart
     * dismisses it, if it is still showing, before deciding whether to show a new one, so repeated
     * starts never stack two copies.
     */
    private AlertDialog permissionDialog;

    /** 主线程 Handler，用于延迟任务。 */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Global (session 0) system effects, one per UUID, kept so they are reused and stay alive. */
    private static final Map<UUID, AudioEffect> systemEffects = new HashMap<>();

    /**
     * Gives code that holds an activity reference access to its main-looper handler. This is the
     * same handler this class uses for its delayed re-enable and notice runnables.
     */
    public static Handler getMainHandler(MainActivity activity) {
        return activity.mainHandler;
    }

    /** Screen settings that HXCore's volume poll reads. */
    public static final ScreenSettings settings = new ScreenSettings();

    /**
     * Holds the application context that onCreate stores, so isOnlyModeEnabled can fall back to
     * SharedPrefs while onlySpeakerSwitch is null. Before onCreate has run, context is null and
     * the fallback returns false.
     */
    public static final class ScreenSettings {
        private Context context;

        /** The only-speaker switch, or its saved pref "only_spk" while the screen has no switch. */
        public boolean isOnlyModeEnabled() {
            // The static field is read once into a local so the null check and isChecked act on
            // the same reference, because onCreate reassigns the field.
            SummarySwitchRow row = onlySpeakerSwitch;
            if (row != null) return row.isChecked();
            return context != null && SharedPrefs.getBoolean(context, "only_spk", false);
        }
    }
    private boolean started     = false;
    
    // 各预设的偏置参数；topspk 开启时降为 0.85
    private float harmanGain       = 1.04f;
    /**
     * Each of these four fields is the fourth StereoBias argument of its card and the only one not
     * fixed in code. The 400 ms topspk runnable in onCreate is the only place that lowers them, so
     * a card applied before it runs still uses 1.04.
     */
    private float jblGain          = 1.04f;
    private float moondropGain     = 1.04f;
    private float macbookGain      = 1.04f;

    /** 是否已在权限弹窗中点过“同意”，防止被重新弹出。 */
    private boolean permissionAccepted   = false;

    /**
     * Below API 33 notifications need no runtime grant, so the service starts at once. On 33 and
     * above it starts only when POST_NOTIFICATIONS is already granted. Otherwise the permission is
     * requested with code 1101, and onRequestPermissionsResult does the start.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // 旧系统无需运行时通知权限
            startHxService();
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // 1101 must stay equal to the code that onRequestPermissionsResult matches, or a
            // granted request never starts the service.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    1101);
        } else {
            startHxService();
        }
    }

    /**
     * Rechecks the grant on API 33 and above because it is also reached from
     * onRequestPermissionsResult. When the grant is missing it returns without starting anything
     * and without asking again.
     */
    private void startHxService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            HXCore.startHXCoreService(this);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
            HXCore.startHXCoreService(this);
        }
    }

    /**
     * 检测 HxContainer 是否包含“曲线键”。
     */
    private static boolean hasCurveKeys(HXConfigIO.HxContainer c) {
        // Returns true as soon as one of the three curve keys is present. A null container counts
        // as having none, so the home reader then shows the unsupported-file toast.
        if (c == null) return false;
        if (c.containsKey("eq.gains"))       return true;
        if (c.containsKey("eq.gains.L"))     return true;
        if (c.containsKey("eq.gains.R"))     return true;
        return false;
    }

    /**
     * 检测 HxContainer 是否包含“UI 键”（开关/进度等）。
     */
    private static boolean hasUiKeys(HXConfigIO.HxContainer c) {
        // Checks key names only, not values. A key like ui.switch.pregain matches, while
        // hx14ui.pregain does not, because startsWith tests the start of the string. Null keys are
        // skipped, and the first match ends the scan.
        if (c == null) return false;
        for (String k : c.getEntries().keySet()) {
            if (k == null) continue;
            if (k.startsWith("ui.switch"))       return true;
            if ("ui.balance.progress".equals(k))return true;
        }
        return false;
    }
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp is the shorter screen side in dp and does not change with
        // rotation. A device reporting 411 is a phone in both orientations, and one reporting 800
        // is a tablet.
        final int screenWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        return screenWidthDp >= 600; // 600dp以上认为是平板
    }

    /**
     * 提示：旧版配置文件，请到首页读取。
     */
    private void showOldConfigToast() {
        // Shown by the advanced-page reader when a file carries ui.* keys, which belong to the
        // home-page reader.
        Toast.makeText(MainActivity.this, "这是旧版配置文件，请到首页读取。", Toast.LENGTH_SHORT).show();
    }

    /**
     * 将 hx14ui.* 布尔同步到首页开关的选中态。
     *
     * @param map 聚合后的 hx14ui.* flags
     */
    private static void applyHx14Flags(LinkedHashMap<String,Boolean> map) {
        // Each key is applied only when it is present in the map and its switch exists, so missing
        // keys leave switches as they are. It must run on the main thread because it changes
        // views; the advanced reader calls it through runOnUiThread. A throw inside the try skips
        // every later key.
        try {
            Boolean b;

            b = map.get("hx14ui.pregain");
            if (b != null && preGainSwitch != null) { preGainSwitch.setChecked(b); Log.d("HXCFG", "apply hx14ui.pregain -> " + b); }

            b = map.get("hx14ui.smart");
            if (b != null && smartSwitch != null) { smartSwitch.setChecked(b); Log.d("HXCFG", "apply hx14ui.smart -> " + b); }

            b = map.get("hx14ui.sibilance_clean");
            if (b != null && sibilanceSwitch != null) { sibilanceSwitch.setChecked(b); Log.d("HXCFG", "apply hx14ui.sibilance_clean -> " + b); }

            b = map.get("hx14ui.syssurround");
            if (b != null && surroundSwitch != null) { surroundSwitch.setChecked(b); Log.d("HXCFG", "apply hx14ui.syssurround -> " + b); }

            b = map.get("hx14ui.sysvirtualbass");
            if (b != null && virtualBassSwitch != null) { virtualBassSwitch.setChecked(b); Log.d("HXCFG", "apply hx14ui.sysvirtualbass -> " + b); }

        } catch (Throwable t){
            Log.w("HXCFG", "apply hx14ui flags to static controls failed: " + t.getMessage());
        }
    }

    /** 读取失败：统一提示。 */
    private void showReadError(Exception e) {
        // Used by both readers. When the exception has no message, string concatenation shows the
        // word null after the prefix.
        Toast.makeText(MainActivity.this, "读取失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /** 路由提示：应在“高级页”读取的曲线配置。 */
    private void showAdvancedCurveToast() {
        Toast.makeText(MainActivity.this, "这是高级页曲线文件，请到“自定义曲线”处读取。", Toast.LENGTH_SHORT).show();
    }

    /**
     * 文件曲线写入 Core 并刷新曲线图；保存每点左声道增益并置 profile_mode，供启动时恢复。
     */
    private void applyFileCurve(float[] gains) {
        // The graph is drawn from the snapshot HXCore returns, so it shows what Core applied
        // rather than the raw gains. One pref per index is written for the onCreate restore, which
        // reads as many indices as the frequency grid has and defaults any missing one to 0 dB.
        var snap = HXCore.applyFromFileCurveStereo(HXCore.getFrequencyGrid(), gains);
        eqGraph.animateStereoCurve(
                snap.getFreqs(), snap.getLeftGains(),
                snap.getRightFreqs(), snap.getRightGains()
        );
        for (int i = 0; i < gains.length; i++) {
            SharedPrefs.putFloat(MainActivity.this, "from_file_curve_g_l_" + i, gains[i]);
        }
        // With profile_mode true, the next onCreate restores this file curve instead of the stereo
        // preset cards. Checking or unchecking any stereo card sets it back to false.
        SharedPrefs.putBoolean(MainActivity.this, "profile_mode", true);
    }

    /** 未知/不支持的配置。 */
    private void showUnsupportedToast() {
        Toast.makeText(MainActivity.this, "不支持的配置文件类型。", Toast.LENGTH_SHORT).show();
    }

    /**
     * 将 EQ 10 段增益应用到首页滑块组（范围 ±15 dB），并写入 Core。
     *
     * @param gains 10 段增益；为空时不动
     */
    private static void applyEqGains(float[] gains) {
        // Null gains mean the home file had only ui.* keys, so nothing changes. Exactly ten bands
        // are written: short arrays are padded with 0 dB, extra values are dropped, and each value
        // is clamped to ±15 dB. Example: {20, -3} gives band 0 = 15, band 1 = -3 and bands 2 to 9
        // = 0.
        if (gains != null) {
            if (mainEq == null) {
                Log.w("HXCFG-HOME", "MainEq is null, cannot apply UI gains.");
                return;
            }
            for (int i = 0; i < 10; i++) {
                float g = (i < gains.length) ? gains[i] : 0f;
                if (g >  15f) g =  15f;
                if (g < -15f) g = -15f;
                // Only the slider gain and Core are updated here. Slider progress and the
                // eq_p_/eq_v_ prefs are not written by this method.
                mainEq.setGain(i, g);
                HXCore.setBandGain(i, g);  // 写入 Core 端
                Log.d("HXCFG-HOME", "MainEq.setGain[" + i + "] = " + g + " dB");
            }
            Log.i("HXCFG-HOME", "Applied eq.gains to MainEq (UI only).");
        } else {
            Log.i("HXCFG-HOME", "Home profile loaded (ui.switch.*), no eq.gains to apply.");
        }
    }

    /**
     * 读取首页配置；只接受含 ui.* 键的文件，并应用其中可选的曲线键。
     */
    private void loadHomeConfig(Uri uri) {
        // Runs on a worker thread, so every toast and the slider update go through runOnUiThread.
        // A file without ui.* keys is refused: curve-only files get a toast pointing to the curve
        // page, and anything else gets the unsupported toast. Any exception from reading or
        // parsing is logged and shown with showReadError.
        try {
            // 已集中打印
            HXConfigIO.HxContainer c =
                    HXConfigIO.readAndLogContainer(this, uri, "HXCFG-HOME");

            // 只要出现 ui.* 就认为是首页
            if (!hasUiKeys(c)) {
                // Only decides which refusal toast to show; the curve itself is never applied by
                // the home reader.
                if (hasCurveKeys(c)) {
                    Log.w("HXCFG-HOME", "首页拒绝读取：检测到曲线键（eq.gains*），应到高级页读取");
                    runOnUiThread(this::showAdvancedCurveToast);
                } else {
                    Log.w("HXCFG-HOME", "首页拒绝读取：未知类型的配置文件");
                    runOnUiThread(this::showUnsupportedToast);
                }
                return;
            }

            // 1) 优先使用 eq.gains（10 段增益）
            float[] gains = c.getGains();

            // 2) 若没有 eq.gains，但有左右增益，则做平均
            if (gains == null) {
                // Fallback order is eq.gains first, then the per-index mean of left and right,
                // then whichever single side exists. If none exists, gains stays null and
                // applyEqGains leaves the sliders alone.
                float[] L = c.getLeftGains();

                float[] R = c.getRightGains();
                if (L != null && R != null) {
                    // Averages only up to the shorter array. Example: L = {2, 4, 6} and R = {0, 2}
                    // give n = 2 and gains = {1, 3}.
                    int n = Math.min(L.length, R.length);
                    gains = new float[n];
                    for (int i = 0; i < n; i++) gains[i] = (L[i] + R[i]) * 0.5f;
                } else if (L != null) {
                    gains = L;
                } else if (R != null) {
                    gains = R;
                }
            }

            // 应用到 UI/Core
            final float[] finalGains = gains;
            // The lambda needs an effectively final reference, which is why gains is copied into
            // finalGains.
            runOnUiThread(() -> applyEqGains(finalGains));
        } catch (Exception e) {
            Log.e("HXCFG-HOME", "parse/apply failed: " + e.getMessage(), e);
            runOnUiThread(() -> showReadError(e));
        }
    }

    /**
     * 统一处理 SAF 读取的结果（读取高级 / 读取首页）。
     * 注意：本方法在子线程执行，UI 操作需切回主线程。
     */
    private void handleConfigResult(int requestCode, int resultCode, Intent data) {
        // Runs on the worker thread that onActivityResult starts for every result, so it must not
        // touch views directly. Save results match neither branch and pass through untouched.
        // Cancelled pickers and a null intent do nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {

            // 读取文件一（高级页）
            if (requestCode == REQUEST_READ_CONFIG) {
                Uri uri = data.getData();
                if (uri == null) { Log.w("HXCFG", "onActivityResult: uri is null"); return; }
                try {
                    // Persisting the grant can throw when the provider offers no persistable
                    // access. The error is only logged, and reading continues with the one-time
                    // grant from the picker.
                    getContentResolver().takePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Throwable t) {
                    Log.w("HXCFG", "takePersistableUriPermission(read) failed: " + t.getMessage());
                }

                try {
                    HXConfigIO.HxContainer c =
                            HXConfigIO.readAndLogContainer(MainActivity.this, uri, "HXCFG");

                    // Advanced 页拒绝“ui.*”
                    if (hasUiKeys(c)) {
                        // Advanced reading refuses files with ui.switch* or ui.balance.progress
                        // keys, which are home-page files, and applies nothing from them.
                        Log.w("HXCFG", "Advanced拒绝读取：检测到ui.switch/ui.balance.progress（应在首页读取）");
                        runOnUiThread(this::showOldConfigToast);
                        return;
                    }

                    // 解析 hx14ui.*
                    LinkedHashMap<String,Boolean> collected = new LinkedHashMap<>();

                    // 1) 顶层 flags
                    for (Map.Entry<String,Object> e : c.getEntries().entrySet()) {
                        final String k = e.getKey();
                        final Object v = e.getValue();
                        // Only Boolean values under the hx14ui. prefix are kept; other value types
                        // under that prefix are skipped. The LinkedHashMap keeps first-seen order,
                        // and a packed entry with the same name later overwrites the top-level
                        // value.
                        if (k != null && k.startsWith("hx14ui.") && (v instanceof Boolean)) {
                            collected.put(k, (Boolean) v);
                        }
                    }

                    // 2) 打包的 flags
                    try {
                        // The packed arrays are paired by index up to the shorter length, so five
                        // flags with four names give four entries. Null names and names without
                        // the hx14ui. prefix are skipped. A failure here only logs, so the
                        // top-level flags collected above are still applied.
                        boolean[] packed = c.getBooleans("hx14ui.flags.packed", null);
                        String[] names   = c.getStrings("hx14ui.flags.names",  null);
                        if (packed != null && names != null) {
                            int n = Math.min(packed.length, names.length);
                            for (int i = 0; i < n; i++) {
                                String k = names[i];
                                if (k == null) continue;
                                if (!k.startsWith("hx14ui.")) continue;
                                collected.put(k, packed[i]);
                            }
                        }
                    } catch (Throwable t) {
                        Log.w("HXCFG", "parse hx14ui.flags.* failed: " + t.getMessage());
                    }

                    // 3) 应用到 UI 开关（主线程）
                    Log.i("HXCFG", "hx14ui.* flags collected: " + collected.size());
                    // collected is not changed after this point, so the posted lambda sees the
                    // finished map.
                    runOnUiThread(() -> applyHx14Flags(collected));

                    // 4) 曲线：eq.gains.L 在 Core 频率网格上，进入文件模式
                    final float[] fileL = c.getLeftGains();
                    // Only the left-channel gains are applied. They must already sit on HXCore's
                    // frequency grid, because applyFileCurve pairs them with getFrequencyGrid. A
                    // file without eq.gains.L keeps the current curve, while its flags are still
                    // applied.
                    if (fileL != null) runOnUiThread(() -> applyFileCurve(fileL));

                } catch (Exception e) {
                    Log.e("HXCFG", "Load HX config failed: " + e.getMessage(), e);
                    runOnUiThread(() -> showReadError(e));
                }

                // 读取文件二（首页读取）
            } else if (requestCode == REQUEST_READ_HOME && resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri == null) { Log.w("HXCFG", "home read: uri is null"); return; }
                try {
                    getContentResolver().takePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Throwable t) {
                    Log.w("HXCFG", "home read: takePersistableUriPermission(read) failed: " + t.getMessage());
                }
                // Starts one more thread for the read, so loadHomeConfig runs off the main thread
                // and uses runOnUiThread for its view changes.
                new Thread(() -> loadHomeConfig(uri)).start();
            }
        }
    }

    /**
     * 读取结果交给子线程处理；保存结果在此直接写文件。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including saves, is handed to handleConfigResult on a new thread. The save
        // branch below runs here on the main thread, so its toasts need no thread switch.
        new Thread(() -> handleConfigResult(requestCode, resultCode, data)).start();

        // 保存文件
        if (requestCode == REQUEST_CODE_SAVE_CONFIG && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                Log.w("HXCFG", "save: uri is null");
                return;
            }
            try {
                // Write access is persisted the same way as read access. A failure is logged and
                // the save goes on with the picker's grant.
                getContentResolver().takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );
            } catch (Throwable t) {
                Log.w("HXCFG", "takePersistableUriPermission(write) failed: " + t.getMessage());
            }
            try {
                // 从 Core 取当前曲线快照
                var snap = HXCore.FreqCurves.fromCurrent();
                float[] L = snap.getLeftGains();
                float[] R = snap.getRightGains();

                Log.d("HXCore - SAVE", Arrays.toString(L));

                // Nothing is written when both channels are empty; the toast tells the user there
                // is no curve to save.
                if (L.length == 0 && R.length == 0) {
                    Toast.makeText(MainActivity.this, "没有可保存的自定义曲线。", Toast.LENGTH_SHORT).show();
                    return ;
                }

                // 计算存储用平均增益（L/R 同长才求均值；否则留空）
                float[] storeAvg = null;                           // 仅用于 eq.gains 兼容键
                // The mean goes only into the eq.gains compatibility key and needs equal lengths.
                // Two 31-point channels give a 31-point mean, while a 31-point left with an empty
                // right leaves storeAvg null.
                if (L.length > 0 && L.length == R.length) {
                    storeAvg = new float[L.length];
                    for (int i = 0; i < storeAvg.length; i++) storeAvg[i] = 0.5f * (L[i] + R[i]);
                }

                // 写入文件（左右及平均增益）
                HXConfigIO.writeAllGainsTagged(MainActivity.this, uri, L, R,  storeAvg,
                        /*gainSwitch=*/null, /*tag=*/"HX14");
                // 保存 UI 开关
                boolean uiT  = preGainSwitch  != null && preGainSwitch.isChecked();
                // A null switch counts as off, so a save before the views exist writes false for
                // it.
                boolean uiU  = smartSwitch  != null && smartSwitch.isChecked();

                boolean uiW  = sibilanceSwitch  != null && sibilanceSwitch.isChecked();
                boolean uiX  = surroundSwitch  != null && surroundSwitch.isChecked();
                boolean uiY  = virtualBassSwitch  != null && virtualBassSwitch.isChecked();

                try {
                    // 当前状态 → 置入现有容器（不要新建容器）
                    HXConfigIO.HxContainer c = HXConfigIO.readContainer(MainActivity.this, uri);

                    // Each flag is stored twice: as a top-level boolean and in the packed arrays
                    // below. The advanced reader accepts both forms and lets the packed value win
                    // when a name appears in both.
                    c.putBoolean("hx14ui.pregain", uiT);   // Pre Gain
                    c.putBoolean("hx14ui.smart",   uiU);   // Smart

                    c.putBoolean("hx14ui.sibilance_clean", uiW);
                    c.putBoolean("hx14ui.syssurround", uiX);
                    c.putBoolean("hx14ui.sysvirtualbass", uiY);

                    // 打包写入：FLAGS 与 FLAG_NAMES 按下标一一对应
                    final boolean[] FLAGS = new boolean[]{
                             uiT,   // idx0 "hx14ui.pregain"
                             uiU,   // idx1 "hx14ui.smart"
                             uiW,   // idx2 "hx14ui.sibilance_clean"
                             uiX,   // idx3 "hx14ui.syssurround"
                             uiY    // idx4 "hx14ui.sysvirtualbass"
                    };
                    // FLAGS and FLAG_NAMES must keep the same order and length, because the reader
                    // pairs them by index.
                    final String[] FLAG_NAMES = new String[]{
                            "hx14ui.pregain",
                            "hx14ui.smart",
                            "hx14ui.sibilance_clean",
                            "hx14ui.syssurround",
                            "hx14ui.sysvirtualbass"
                    };
                    c.putBooleans( "hx14ui.flags.packed", FLAGS );
                    c.putStrings ( "hx14ui.flags.names",  FLAG_NAMES );

                    // 写回容器
                    String tag = HXConfigIO.getExtraTag();
                    if (tag == null) tag = "HX14";
                    HXConfigIO.writeContainerTagged(MainActivity.this, uri, c, tag);

                    Log.i("HXCFG", "saved flags: " + Arrays.toString(FLAGS));
                } catch (Exception e) {
                    Log.w("HXCFG", "append multiple booleans failed: " + e.getMessage(), e);
                }
                Toast.makeText(MainActivity.this, "已保存到文件。", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e("HXCFG", "Save HX config failed: " + e.getMessage(), e);
                Toast.makeText(MainActivity.this, "保存失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // =========================
    // LIFECYCLE / ATTACH CONTEXT
    // =========================

    /**
     * 按平板/手机应用不同的设计宽度来适配 DPI。
     */
    @Override
    public void attachBaseContext(Context newBase) {

        // Font scale is normalized first, so isTablet sees the normalized context. That context is
        // then passed to ContextScaler.createScaledContext with 736 when isTablet holds and 375
        // otherwise.
        Context context = FontScaleContext.withNormalFontScale(newBase);
        // 根据平板还是手机应用不同的Dpi值
        if (isTablet(context)) {
            // 平板直接设置为736Dp
            super.attachBaseContext(ContextScaler.createScaledContext(context,736));
        } else {
            // 手机直接设置为375Dp
            super.attachBaseContext(ContextScaler.createScaledContext(context, 375));
        }
    }

    /**
     * 页面入口：初始化三页视图、Nav 监听、首页/进阶的 UI 控件、曲线与音效控制等。
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        EdgeToEdge.enable(this);
        
        setContentView(LayoutIds.activity_main);
        // The application context is stored rather than the activity, so ScreenSettings can keep
        // reading prefs after this activity is gone.
        settings.context = getApplicationContext();
        
        AppInit.setup(this, "HXCore Cloud", getString(StringIds.cloud_summary));

        // betaLocked is read when the runnable fires, ten seconds after onCreate, not when it is
        // posted. Setting it anywhere before then still shows the notice.
        mainHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                if (betaLocked) showNoticeDialog(MainActivity.this);
            }
        }, 10000);
        
        NavigationBarView nav = (BottomNavigationView) findViewById(ViewIds.bottom_nav);
        final ConstraintLayout layoutHome = findViewById(ViewIds.page_home);
        final ConstraintLayout layoutEq = findViewById(ViewIds.page_eq);
        final ConstraintLayout layoutAdv = findViewById(ViewIds.page_advanced);
        layoutHome.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the page views are laid out, so getX holds real positions, and Core
                // is initialized here before the pages become visible. The curve and advanced
                // pages are shifted one and two offsets to the right with zero duration, which
                // matches the home state in onNavItemSelected.
                HXCore.initHXCore(MainActivity.this,0);
                layoutHome.setVisibility(View.VISIBLE);
                layoutEq.setVisibility(View.VISIBLE);
                layoutAdv.setVisibility(View.VISIBLE);
                AnimatorManager.translationXAnimator.slideHorizontal(layoutEq, layoutEq.getX(), 1f, 0);
                AnimatorManager.translationXAnimator.slideHorizontal(layoutAdv, layoutAdv.getX(), 2f, 0);
            }
        });
        nav.setOnItemSelectedListener(item -> onNavItemSelected(layoutHome, layoutEq, layoutAdv, item));
        
        SelectableCardRow presetA = findViewById(ViewIds.eq_preset_a);
        SelectableCardRow presetB  = findViewById(ViewIds.eq_preset_b);
        SelectableCardRow presetC  = findViewById(ViewIds.eq_preset_c);
        SelectableCardRow presetD= findViewById(ViewIds.eq_preset_d);
        // 在 EQ 初始化处加入
        mainEq = findViewById(ViewIds.main_eq);        
        mainEq.setAmplitudeScale(1.4f);
        // Any manual band change unchecks every EQ preset card and clears its pref, because the
        // curve no longer matches a preset. Both the slider progress (0 to 1) and the dB value are
        // saved, so the restore can set both without converting.
        mainEq.setOnProgressChangeListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(int index, float percent, float gainDb) {
                HXCore.setBandGain(index, gainDb);
                presetA.setChecked(false);
                presetB.setChecked(false);
                presetC.setChecked(false);
                presetD.setChecked(false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_A", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_B", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_C", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_D", false);
                // 进度存储
                SharedPrefs.putFloat(MainActivity.this, "eq_p_" + index, percent);
                // 真实 gain 存储
                SharedPrefs.putFloat(MainActivity.this, "eq_v_" + index, gainDb);}});
        // 当所有视图都加载完毕后读取存储
        mainEq.post(new Runnable() {
            @Override
            public void run() {
                // Restores all ten bands with defaults of progress 0.5 and 0 dB, the flat middle
                // position. Core receives the gains only when dynamicsProcessing already exists.
                for (int i = 0; i < 10; i++) {
                    // 读取进度和 gain，设置到界面
                    mainEq.setProgress(i, SharedPrefs.getFloat(MainActivity.this, "eq_p_" + i, 0.5f));
                    mainEq.setGain(i, SharedPrefs.getFloat(MainActivity.this, "eq_v_" + i, 0f));

                    // 同时把 gain 同步到 DynamicsProcessing
                    if (HXCore.dynamicsProcessing != null) {
                        HXCore.setBandGain(i, SharedPrefs.getFloat(MainActivity.this, "eq_v_" + i, 0f));
                    }
                } }});
        // PreGain
        preGainSwitch = findViewById(ViewIds.switch_pregain);
        // Each toggle saves the pref and switches Core boost. It then dims the row to 0.4 alpha
        // and disables it for 1.7 s, so taps in that window cannot toggle it again.
        preGainSwitch.setOnToggleListener(new SummarySwitchListener() {
            @Override
            public void onToggle(SummarySwitchRow row, boolean isOn) {
                    SharedPrefs.putBoolean(MainActivity.this, "PreGain", isOn);   // 保存 preGain 状态
                    HXCore.setBoostEnabled(isOn);
                row.setEnabled(false); // 禁用操作
                row.setAlpha(0.4f);

                // 1.7 秒后恢复可用
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        row.setEnabled(true);
                        row.setAlpha(1f); // 恢复
                    }
                }, 1700);
            }});
        // 延迟读取 preGain 状态并同步到 switch
        mainEq.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restores the pref 200 ms after onCreate. The switch is always set, but Core is
                // updated only when dynamicsProcessing exists.
                boolean on = SharedPrefs.getBoolean(MainActivity.this, "PreGain", false);
                preGainSwitch.setChecked(on);
                if (HXCore.dynamicsProcessing != null) {
                    HXCore.setBoostEnabled(SharedPrefs.getBoolean(MainActivity.this, "PreGain", false));
                }
            }}, 200);

        // ===== 重置卡片 =====
        MaterialCardView confirmBtn = findViewById(ViewIds.card_reset);
        // The touch listener always returns false, so the click listener set further down still
        // receives the tap.
        confirmBtn.setOnTouchListener((v, event) -> onPressFeedback(v, event));

        // 首页总开关
        masterToggle = findViewById(ViewIds.toggle_master);
        masterToggle.setIcon(DrawableIds.ic_power);
        masterToggle.setEnabled(false);             // 同步状态前暂停交互
        mainEq.post(new Runnable() {
            @Override
            public void run() {
                // Reads Core's current enabled state, so it relies on initHXCore having created
                // HXCore.dynamicsProcessing before this runs. Only after this read is the toggle
                // enabled.
                masterToggle.setChecked(HXCore.dynamicsProcessing.getEnabled());
                masterToggle.setEnabled(true);
            }});
        masterToggle.setOnCheckedChangeListener(new ToggleCallback(MainActivity.this));
        
        ChevronMenuRow detailsRow = findViewById(ViewIds.row_details);
        // 展开视图
        detailsRow.setExpandedView(findViewById(ViewIds.panel_details));
        // 动画时长
        detailsRow.setAnimationDuration(420);

        // —— EQ 预设 A..D：互斥，选中时写入预设增益，全部取消时归零
        presetA.setOnCheckedChangeListener(new CardRowListener() {
            @Override
            public void onCheckedChanged(SelectableCardRow row, boolean checked) {
                // Card A flow, shared by B, C and D: save the checked state, lock all four cards
                // for one second, and when checked write the preset table to the sliders, Core and
                // prefs. dB maps to progress as (dB + 15) / 30, so -1.0 dB gives 0.467 and 1.5 dB
                // gives 0.55. No value in the four tables reaches ±15, so the clamps never change
                // them.
                SharedPrefs.putBoolean(MainActivity.this, "EqP_A", checked);
                presetA.setEnabled(false);
                presetB.setEnabled(false);
                presetC.setEnabled(false);
                presetD.setEnabled(false);
                // 1 秒后恢复可点，防止连续切换
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presetA.setEnabled(true);
                        presetB.setEnabled(true);
                        presetC.setEnabled(true);
                        presetD.setEnabled(true);
                    }
                }, 1000);
                if (checked) {
                    float[] gains = {-1.0f, 0.8f, 1.2f, 0.5f, 0.0f, 0.5f, 1.0f, 1.5f, 1.0f, 0.5f};
                    for (int i = 0; i < 10; i++) {
                        float gainDb = gains[i];
                        // dB（±15）→ 进度（0..1）
                        float percent = (gainDb - -15f) / 30f;
                        if (percent < 0f) percent = 0f;
                        if (percent > 1f) percent = 1f;
                        mainEq.setProgress(i, percent);
                        HXCore.setBandGain(i, gainDb);
                        SharedPrefs.putFloat(MainActivity.this, "eq_p_" + i, percent);
                        SharedPrefs.putFloat(MainActivity.this, "eq_v_" + i, gainDb);
                    }
                }
                // The other three cards are unchecked and their prefs cleared whether this card
                // was checked or unchecked.
                presetB.setChecked(false);
                presetC.setChecked(false);
                presetD.setChecked(false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_B", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_C", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_D", false);
                // With checked false, this runs whenever any of B, C or D reports unchecked. All
                // ten bands then go to 0 dB with a saved progress of 0.5, and the sliders receive
                // only the gain, not a progress value.
                if ((!presetB.isChecked() || !presetC.isChecked() || !presetD.isChecked()) && !checked) {
                    float[] flat = new float[10];
                    for (int i = 0; i < 10; i++) {
                        mainEq.setGain(i, flat[i]);
                        HXCore.setBandGain(i, flat[i]);
                        SharedPrefs.putFloat(MainActivity.this, "eq_p_" + i, 0.5f);
                        SharedPrefs.putFloat(MainActivity.this, "eq_v_" + i, flat[i]);
                    }
                }
            }});
        presetB.setOnCheckedChangeListener(new CardRowListener() {
            @Override
            public void onCheckedChanged(SelectableCardRow row, boolean checked) {
                // Same flow as card A with its own table. For example, 3.0 dB maps to (3 + 15) /
                // 30 = 0.6, and -2.0 dB maps to 0.433.
                SharedPrefs.putBoolean(MainActivity.this, "EqP_B", checked);
                presetA.setEnabled(false);
                presetB.setEnabled(false);
                presetC.setEnabled(false);
                presetD.setEnabled(false);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presetA.setEnabled(true);
                        presetB.setEnabled(true);
                        presetC.setEnabled(true);
                        presetD.setEnabled(true);
                    }
                }, 1000);
                if (checked) {
                    float[] gains = {-2.0f, -1.0f, 0.0f, 0.8f, 1.8f, 3.0f, 2.3f, 1.2f, 0.0f, -0.5f};
                    for (int i = 0; i < 10; i++) {
                        float gainDb = gains[i];
                        float percent = (gainDb - -15f) / 30f;
                        if (percent < 0f) percent = 0f;
                        if (percent > 1f) percent = 1f;
                        mainEq.setProgress(i, percent);
                        HXCore.setBandGain(i, gainDb);
                        SharedPrefs.putFloat(MainActivity.this, "eq_p_" + i, percent);
                        SharedPrefs.putFloat(MainActivity.this, "eq_v_" + i, gainDb);
                    }
                }
                presetA.setChecked(false);
                presetC.setChecked(false);
                presetD.setChecked(false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_A", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_C", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_D", false);
                if ((!presetA.isChecked() || !presetC.isChecked() || !presetD.isChecked()) && !checked) {
                    float[] flat = new float[10];
                    for (int i = 0; i < 10; i++) {
                        mainEq.setGain(i, flat[i]);
                        HXCore.setBandGain(i, flat[i]);
                        SharedPrefs.putFloat(MainActivity.this, "eq_p_" + i, 0.5f);
                        SharedPrefs.putFloat(MainActivity.this, "eq_v_" + i, flat[i]);
                    }
                }
            }});
        presetC.setOnCheckedChangeListener(new CardRowListener() {
            @Override
            public void onCheckedChanged(SelectableCardRow row, boolean checked) {
                // Same flow as card A with its own table. 2.5 dB maps to (2.5 + 15) / 30 = 0.583,
                // and -1.5 dB maps to 0.45.
                SharedPrefs.putBoolean(MainActivity.this, "EqP_C", checked);
                presetA.setEnabled(false);
                presetB.setEnabled(false);
                presetC.setEnabled(false);
                presetD.setEnabled(false);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presetA.setEnabled(true);
                        presetB.setEnabled(true);
                        presetC.setEnabled(true);
                        presetD.setEnabled(true);
                    }
                }, 1000);
                if (checked) {
                    float[] gains = {-1.5f, -0.5f, 0.0f, 0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 2.0f, 1.0f};
                    for (int i = 0; i < 10; i++) {
                        float gainDb = gains[i];
                        float percent = (gainDb - -15f) / 30f;
                        if (percent < 0f) percent = 0f;
                        if (percent > 1f) percent = 1f;
                        mainEq.setProgress(i, percent);
                        HXCore.setBandGain(i, gainDb);
                        SharedPrefs.putFloat(MainActivity.this, "eq_p_" + i, percent);
                        SharedPrefs.putFloat(MainActivity.this, "eq_v_" + i, gainDb);
                    }
                }
                presetA.setChecked(false);
                presetB.setChecked(false);
                presetD.setChecked(false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_A", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_B", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_D", false);
                if ((!presetA.isChecked() || !presetB.isChecked() || !presetD.isChecked()) && !checked) {
                    float[] flat = new float[10];
                    for (int i = 0; i < 10; i++) {
                        mainEq.setGain(i, flat[i]);
                        HXCore.setBandGain(i, flat[i]);
                        SharedPrefs.putFloat(MainActivity.this, "eq_p_" + i, 0.5f);
                        SharedPrefs.putFloat(MainActivity.this, "eq_v_" + i, flat[i]);
                    }
                }
            }});
        presetD.setOnCheckedChangeListener(new CardRowListener() {
            @Override
            public void onCheckedChanged(SelectableCardRow row, boolean checked) {
                // Same flow as card A. This table holds the largest value of the four, 6.0 dB,
                // which maps to (6 + 15) / 30 = 0.7.
                SharedPrefs.putBoolean(MainActivity.this, "EqP_D", checked);
                presetA.setEnabled(false);
                presetB.setEnabled(false);
                presetC.setEnabled(false);
                presetD.setEnabled(false);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presetA.setEnabled(true);
                        presetB.setEnabled(true);
                        presetC.setEnabled(true);
                        presetD.setEnabled(true);
                    }
                }, 1000);
                if (checked) {
                    float[] gains = {6.0f, 5.0f, 3.5f, 1.5f, -1.0f, -1.5f, -1.0f, 0.0f, 0.5f, 0.0f};
                    for (int i = 0; i < 10; i++) {
                        float gainDb = gains[i];
                        float percent = (gainDb - -15f) / 30f;
                        if (percent < 0f) percent = 0f;
                        if (percent > 1f) percent = 1f;
                        mainEq.setProgress(i, percent);
                        HXCore.setBandGain(i, gainDb);
                        SharedPrefs.putFloat(MainActivity.this, "eq_p_" + i, percent);
                        SharedPrefs.putFloat(MainActivity.this, "eq_v_" + i, gainDb);
                    }
                }
                presetA.setChecked(false);
                presetB.setChecked(false);
                presetC.setChecked(false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_A", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_B", false);
                SharedPrefs.putBoolean(MainActivity.this, "EqP_C", false);
                if ((!presetA.isChecked() || !presetB.isChecked() || !presetC.isChecked()) && !checked) {
                    float[] flat = new float[10];
                    for (int i = 0; i < 10; i++) {
                        mainEq.setGain(i, flat[i]);
                        HXCore.setBandGain(i, flat[i]);
                        SharedPrefs.putFloat(MainActivity.this, "eq_p_" + i, 0.5f);
                        SharedPrefs.putFloat(MainActivity.this, "eq_v_" + i, flat[i]);
                    }
                }
            }});
        // 恢复 EQ 预设的选中态
        mainEq.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restores the four preset card states 200 ms after onCreate, after their
                // listeners have been attached above.
                presetA.setChecked(SharedPrefs.getBoolean(MainActivity.this, "EqP_A", false));
                presetB.setChecked(SharedPrefs.getBoolean(MainActivity.this, "EqP_B", false));
                presetC.setChecked(SharedPrefs.getBoolean(MainActivity.this, "EqP_C", false));
                presetD.setChecked(SharedPrefs.getBoolean(MainActivity.this, "EqP_D", false));
            }}, 200);
        // Passes the four card views so the confirm dialog's reset can uncheck them.
        confirmBtn.setOnClickListener(v -> showConfirmDialog(presetA, presetB, presetC, presetD, v));

        // 首页读取配置
        ChevronMenuRow readHomeRow = findViewById(ViewIds.row_read_home);
        readHomeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any MIME type is allowed, so the content check in loadHomeConfig decides whether
                // the file fits the home page. The result arrives in onActivityResult under
                // REQUEST_READ_HOME.
                Intent open = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                open.addCategory(Intent.CATEGORY_OPENABLE);
                open.setType("*/*");
                open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                open.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                startActivityForResult(open, REQUEST_READ_HOME);
            }});

        final ChevronMenuRow moreRow = findViewById(ViewIds.row_more);
        moreRow.setExpandedView(findViewById(ViewIds.panel_more));
        moreRow.setAnimationDuration(380);

        final ChevronMenuRow xb = findViewById(ViewIds.row_extra);
            
        xb.setExpandedView(findViewById(ViewIds.panel_extra));
            xb.setAnimationDuration(600);
            xb.setInterpolator(InterpolatorFactory.create(1));
        
        //自定义动画
        eqGraph = findViewById(ViewIds.eq_graph); // 自定义 Graph View
        eqGraph.setAnimationConfig(500, InterpolatorFactory.create(1));

        // —— 立体声预设
        harmanCard  = findViewById(ViewIds.card_harman);
        jblCard  = findViewById(ViewIds.card_jbl);
        moondropCard  = findViewById(ViewIds.card_moondrop);
        macbookCard  = findViewById(ViewIds.card_macbook);

        // —— 其它系统开关
        sibilanceSwitch = findViewById(ViewIds.switch_sibilance);
        
        // —— 选中逻辑：互斥；并刷新 Graph View 的立体声曲线
        harmanCard.setOnCheckedChangeListener(new CardRowListener() {@Override
            public void onCheckedChanged(SelectableCardRow row, boolean checked) {
                // First stereo card. Every change clears profile_mode and saves this card's pref.
                // When checked, it unchecks the other three cards and their prefs, sets this
                // preset's bias and applies it; when unchecked, Core is asked to apply a null
                // preset. In both cases the graph is redrawn from the snapshot Core returns.
                SharedPrefs.putBoolean(MainActivity.this,"harman",checked);
                SharedPrefs.putBoolean(MainActivity.this,"profile_mode",false); // 手动选预设会退出文件模式
                if (checked) {
                    jblCard.setChecked(false); moondropCard.setChecked(false); macbookCard.setChecked(false);
                    SharedPrefs.putBoolean(MainActivity.this,"jbl",false); SharedPrefs.putBoolean(MainActivity.this,"moondrop",false); SharedPrefs.putBoolean(MainActivity.this,"macbookpro",false);
                    HXCore.StereoPreset preset = HXCore.StereoPreset.HARMAN_2023;
                    // Only the fourth StereoBias value comes from a field; the other five are
                    // fixed per card. They are repeated in the startup restore and in the topspk
                    // runnable, so a change must be made in all three places.
                    HXCore.setStereoBias(preset, 
                            new HXCore.StereoBias(1.04f, 0.96f, 0.85f, harmanGain, 1.0f, 1.1f));
                    var snap = HXCore.applyStereoPreset(preset);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains()
                    );
                } else {
                    var snap = HXCore.applyStereoPreset(null);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains()
                    );
                }
            }});
        jblCard.setOnCheckedChangeListener(new CardRowListener() {@Override
            public void onCheckedChanged(SelectableCardRow row, boolean checked) {
                // Same flow as the first card; its bias differs in the second value, 1.30.
                SharedPrefs.putBoolean(MainActivity.this,"jbl",checked);
                SharedPrefs.putBoolean(MainActivity.this,"profile_mode",false);// 手动选预设会退出文件模式
                if (checked) {
                    harmanCard.setChecked(false); moondropCard.setChecked(false); macbookCard.setChecked(false);
                    SharedPrefs.putBoolean(MainActivity.this,"harman",false); SharedPrefs.putBoolean(MainActivity.this,"moondrop",false); SharedPrefs.putBoolean(MainActivity.this,"macbookpro",false);
                    HXCore.StereoPreset preset = HXCore.StereoPreset.JBL_PS3300;
                    HXCore.setStereoBias(preset, 
                            new HXCore.StereoBias(1.04f, 1.30f, 0.85f, jblGain, 1.0f, 1.1f));
                    var snap = HXCore.applyStereoPreset(preset);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains()
                    );
                } else {
                    var snap = HXCore.applyStereoPreset(null);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains()
                    );
                }
            }});
        moondropCard.setOnCheckedChangeListener(new CardRowListener() {@Override
            public void onCheckedChanged(SelectableCardRow row, boolean checked) {
                // Same flow as the first card; this bias uses 1.00 and 1.1 as its second and third
                // values.
                SharedPrefs.putBoolean(MainActivity.this,"moondrop",checked);
                SharedPrefs.putBoolean(MainActivity.this,"profile_mode",false);// 手动选预设会退出文件模式
                if (checked) {
                    harmanCard.setChecked(false); jblCard.setChecked(false); macbookCard.setChecked(false);
                    SharedPrefs.putBoolean(MainActivity.this,"harman",false); SharedPrefs.putBoolean(MainActivity.this,"jbl",false); SharedPrefs.putBoolean(MainActivity.this,"macbookpro",false);
                    HXCore.StereoPreset preset = HXCore.StereoPreset.MOONDROP_CHU2;
                    HXCore.setStereoBias(preset, 
                            new HXCore.StereoBias(1.04f, 1.00f, 1.1f, moondropGain, 1.0f, 1.1f));
                    var snap = HXCore.applyStereoPreset(preset);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains()
                    );
                } else {
                    var snap = HXCore.applyStereoPreset(null);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains());} }});
        
        macbookCard.setOnCheckedChangeListener(new CardRowListener() {@Override
            public void onCheckedChanged(SelectableCardRow row, boolean checked) {
                // Same flow as the other three cards, with its own preset and a bias of 1.00 and
                // 1.10 in the second and third values.
                SharedPrefs.putBoolean(MainActivity.this,"macbookpro",checked);
                SharedPrefs.putBoolean(MainActivity.this,"profile_mode",false);// 手动选预设会退出文件模式
                if (checked) {
                    harmanCard.setChecked(false); jblCard.setChecked(false); moondropCard.setChecked(false);
                    SharedPrefs.putBoolean(MainActivity.this,"harman",false); SharedPrefs.putBoolean(MainActivity.this,"jbl",false); SharedPrefs.putBoolean(MainActivity.this,"moondrop",false);
                    HXCore.StereoPreset preset = HXCore.StereoPreset.MACBOOK_PRO;
                    HXCore.setStereoBias(preset, 
                            new HXCore.StereoBias(1.04f, 1.00f, 1.10f, macbookGain, 1.0f, 1.1f));
                    var snap = HXCore.applyStereoPreset(preset);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains()
                    );
                } else {
                    var snap = HXCore.applyStereoPreset(null);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains()
                    );
                }
            }});
        
        // 页面初始化后延迟恢复一次状态：文件模式恢复文件曲线，否则恢复预设
        if (SharedPrefs.getBoolean(MainActivity.this,"profile_mode",false)) {
            mainEq.postDelayed(new Runnable() {@Override
            public void run() {
                
                float[] freqs = HXCore.getFrequencyGrid();

                // A null grid gives a zero-length array, so no prefs are read and
                // updateFromFileCurve receives a null grid with empty gains. Each index reads
                // from_file_curve_g_l_i, with 0 dB as the default.
                float[] lfg = new float[freqs!=null ? freqs.length : 0];
                for (int i=0;i<lfg.length;i++){
                    lfg[i] = SharedPrefs.getFloat(MainActivity.this, "from_file_curve_g_l_"+i, 0f);}
                HXCore.updateFromFileCurve(freqs, lfg);
                // 应用 FROM_FILE 模式并刷新可视化
                var snap = HXCore.applyStereoPreset(HXCore.StereoPreset.FROM_FILE);
                eqGraph.animateStereoCurve(
                        snap.getFreqs(), snap.getLeftGains(),
                        snap.getRightFreqs(), snap.getRightGains()
                );
                Log.d("OK","OK");
            }
            
        }, 400);
            
        } else {
            mainEq.postDelayed(new Runnable() {@Override
            public void run() {
                // Each card is set from its pref. If the pref is true, the block unchecks the
                // other three cards and applies its own preset. When several prefs are true, each
                // later block overrides the earlier ones, so the last true card in block order
                // ends up selected.
                harmanCard.setChecked(SharedPrefs.getBoolean(MainActivity.this,"harman",false));
                if ( SharedPrefs.getBoolean(MainActivity.this,"harman",false) ) {
                    jblCard.setChecked(false); moondropCard.setChecked(false); macbookCard.setChecked(false);
                    HXCore.StereoPreset preset = HXCore.StereoPreset.HARMAN_2023;
                    HXCore.setStereoBias(preset, 
                            new HXCore.StereoBias(1.04f, 0.96f, 0.85f, harmanGain, 1.0f, 1.1f));
                    var snap = HXCore.applyStereoPreset(preset);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains()
                    );}
                jblCard.setChecked(SharedPrefs.getBoolean(MainActivity.this,"jbl",false));
                if ( SharedPrefs.getBoolean(MainActivity.this,"jbl",false) ) {
                    harmanCard.setChecked(false); moondropCard.setChecked(false); macbookCard.setChecked(false);
                    HXCore.StereoPreset preset = HXCore.StereoPreset.JBL_PS3300;
                    HXCore.setStereoBias(preset, 
                            new HXCore.StereoBias(1.04f, 1.30f, 0.85f, jblGain, 1.0f, 1.1f));
                    var snap = HXCore.applyStereoPreset(preset);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains());}
                moondropCard.setChecked(SharedPrefs.getBoolean(MainActivity.this,"moondrop",false));
                if ( SharedPrefs.getBoolean(MainActivity.this,"moondrop",false) ) {
                    harmanCard.setChecked(false); jblCard.setChecked(false); macbookCard.setChecked(false);
                    HXCore.StereoPreset preset = HXCore.StereoPreset.MOONDROP_CHU2;
                    HXCore.setStereoBias(preset, 
                            new HXCore.StereoBias(1.04f, 1.00f, 1.1f, moondropGain, 1.0f, 1.1f));
                    var snap = HXCore.applyStereoPreset(preset);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains());}
                macbookCard.setChecked(SharedPrefs.getBoolean(MainActivity.this,"macbookpro",false));
                if ( SharedPrefs.getBoolean(MainActivity.this,"macbookpro",false) ) {
                    harmanCard.setChecked(false); jblCard.setChecked(false); moondropCard.setChecked(false);
                    HXCore.StereoPreset preset = HXCore.StereoPreset.MACBOOK_PRO;
                    HXCore.setStereoBias(preset, 
                            new HXCore.StereoBias(1.04f, 1.00f, 1.10f, macbookGain, 1.0f, 1.1f));
                    var snap = HXCore.applyStereoPreset(preset);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(),  snap.getRightGains());}
            
        }}, 200);
        } 

    // ===== 曲线强度（滑块） =====
        
        Slider strengthSlider = findViewById(ViewIds.slider_strength);
        // Applies only on release. The raw value is saved for the slider, mapped to [-1.5, 1.5]
        // and shifted by +1, giving a Core strength of -0.5 to 2.5. Example: a range of 0 to 100
        // with value 75 gives -1.5 + 0.75 × 3 = 0.75, then 1.75. A zero-width range leaves scaled
        // at 0, so Core gets 1.0.
        strengthSlider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider slider) {
                // 以松手为准，这里不做处理
            }
            @Override
            public void onStopTrackingTouch(Slider slider) {
                    SharedPrefs.putFloat(MainActivity.this, "curve_strength_v", slider.getValue());
                    float maxVal = slider.getValue();
                    float minVal = slider.getValueFrom();
                    float fullMax = slider.getValueTo();
                    float scaled = 0f;
                    if (fullMax != minVal) {
                        // 把滑块区间映射到 [-1.5, 1.5]
                        scaled = -1.5f + ((maxVal - minVal) / (fullMax - minVal)) * (1.5f - - 1.5f);
                        if (scaled > 1.5f) scaled = 1.5f;
                        if (scaled < -1.5f) scaled = -1.5f;
                    }
                    // The +1 maps the slider's middle to 1.0, which is also the default the
                    // startup restore uses when nothing is saved.
                    scaled += 1.0f;
                    // 应用到 Core

                    var snap = HXCore.setStereoStrength(scaled);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(), snap.getRightGains()
                    );
                    // 持久化
                    SharedPrefs.putFloat(MainActivity.this, "curve_strength", scaled);
            }});
        final Slider lfSlider = findViewById(ViewIds.slider_lf);
        final Slider mfSlider = findViewById(ViewIds.slider_mf);
        final Slider hfSlider = findViewById(ViewIds.slider_hf);
        
        // —— LF —— //
            lfSlider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
                @Override
                public void onStartTrackingTouch(Slider slider) { }
                @Override
                public void onStopTrackingTouch(Slider slider) {
                    // 1. 保存滑块原始值

                    SharedPrefs.putFloat(MainActivity.this, "curve_lf_strength_v", slider.getValue());

                    // Same mapping as the strength slider with a narrower range: [-0.5, 0.5] plus
                    // 1 gives 0.5 to 1.5. Example: a quarter of the way along gives -0.5 + 0.25 =
                    // -0.25, then 0.75.
                    float dValue = slider.getValue();
                    float fromValue = slider.getValueFrom();
                    float toValue = slider.getValueTo();
                    float scaledValue = 0f;
                    if (toValue != fromValue) {
                        // 把滑块区间映射到 [-0.5, 0.5]
                        scaledValue = -0.5f
                                + ((dValue - fromValue) / (toValue - fromValue))
                                * (0.5f - -0.5f);
                        if (scaledValue > 0.5f) scaledValue = 0.5f;
                        if (scaledValue < - 0.5f) scaledValue = - 0.5f;
                    } 
                    scaledValue += 1.0f;

                    // 2. 应用到 Core
                    var snap = HXCore.setLfBiasStereo(scaledValue);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(), snap.getRightGains()
                    );
                    // 3. 持久化
                    SharedPrefs.putFloat(MainActivity.this, "curve_lf_strength", scaledValue);
                    
                }});
        
        // —— MF —— //
            mfSlider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
                @Override
                public void onStartTrackingTouch(Slider slider) { }
                @Override
                public void onStopTrackingTouch(Slider slider) {
                    // 1. 保存滑块原始值
                    SharedPrefs.putFloat(MainActivity.this, "curve_mf_strength_v", slider.getValue());
                    // The mid band uses [-2, 2] plus 1, so Core receives -1 to 3. Three quarters
                    // along gives -2 + 0.75 × 4 = 1, then 2.
                    float dValue = slider.getValue();
                    float fromValue = slider.getValueFrom();
                    float toValue = slider.getValueTo();
                    float scaledValue = 0f;
                    if (toValue != fromValue) {
                        // 把滑块区间映射到 [-2, 2]
                        scaledValue = -2f
                                + ((dValue - fromValue) / (toValue - fromValue))
                                * (2f - -2f);
                        if (scaledValue > 2f) scaledValue = 2f;
                        if (scaledValue < -2f) scaledValue = -2f;
                    }
                    scaledValue += 1.0f;

                    // 2. 应用到 Core
                    var snap = HXCore.setMfBiasStereo(scaledValue);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(), snap.getRightGains()
                    );
                    // 3. 持久化
                    SharedPrefs.putFloat(MainActivity.this, "curve_mf_strength", scaledValue);
                    
                }});
        
        // —— HF —— //
            hfSlider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
                @Override
                public void onStartTrackingTouch(Slider slider) { }
                @Override
                public void onStopTrackingTouch(Slider slider) {
                    // 1. 保存滑块原始值
                    SharedPrefs.putFloat(MainActivity.this, "curve_hf_strength_v", slider.getValue());
                    // The high band uses the same [-2, 2] plus 1 mapping as the mid band: the
                    // lowest position gives -1 and the middle gives 1.
                    float dValue = slider.getValue();
                    float fromValue = slider.getValueFrom();
                    float toValue = slider.getValueTo();
                    float scaledValue = 0f;
                    if (toValue != fromValue) {
                        // 把滑块区间映射到 [-2, 2]
                        scaledValue = - 2f
                                + ((dValue - fromValue) / (toValue - fromValue))
                                * (2f - -2f);
                        if (scaledValue > 2f) scaledValue = 2f;
                        if (scaledValue < -2f) scaledValue = -2f;
                    }
                    scaledValue += 1.0f;
                    // 2. 应用到 Core
                    var snap = HXCore.setHfBiasStereo(scaledValue);
                    eqGraph.animateStereoCurve(
                            snap.getFreqs(), snap.getLeftGains(),
                            snap.getRightFreqs(), snap.getRightGains()
                    );
                    // 3. 持久化
                    SharedPrefs.putFloat(MainActivity.this, "curve_hf_strength", scaledValue);
                    
                }});
        
        // All four labels use formatPercent, which formats the raw slider value, not the scaled
        // value sent to Core.
        configureSliderLabel(strengthSlider);
        configureSliderLabel(lfSlider);
        configureSliderLabel(mfSlider);
        configureSliderLabel(hfSlider);
        
        mainEq.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 1. 读总强度以及三段增益系数
                float s  = SharedPrefs.getFloat(MainActivity.this, "curve_strength", 1f);
                // Scaled values default to 1, the neutral value, while raw slider values default
                // to 0. Core receives strength, then LF, MF and HF, and only the snapshot from the
                // last call is drawn.
                float lg = SharedPrefs.getFloat(MainActivity.this, "curve_lf_strength", 1f);
                float mg = SharedPrefs.getFloat(MainActivity.this, "curve_mf_strength", 1f);
                float hg = SharedPrefs.getFloat(MainActivity.this, "curve_hf_strength", 1f);
                // 2. 按顺序下发
                HXCore.setStereoStrength(s);
                HXCore.setLfBiasStereo(lg);
                HXCore.setMfBiasStereo(mg);
                var snap = HXCore.setHfBiasStereo(hg);
                eqGraph.animateStereoCurve(
                        snap.getFreqs(), snap.getLeftGains(),
                        snap.getRightFreqs(), snap.getRightGains()
                );
                // 3. 用保存的“原始值”恢复滑块显示
                strengthSlider.setValue(SharedPrefs.getFloat(MainActivity.this, "curve_strength_v", 0f));
                lfSlider.setValue(SharedPrefs.getFloat(MainActivity.this, "curve_lf_strength_v", 0f));
                mfSlider.setValue(SharedPrefs.getFloat(MainActivity.this, "curve_mf_strength_v", 0f));
                hfSlider.setValue(SharedPrefs.getFloat(MainActivity.this, "curve_hf_strength_v", 0f));}}, 350);

        // === Smart B（音量联动均衡） ===
        smartSwitch = findViewById(ViewIds.switch_smart);
        // Saves Smart_B and switches Core's volume-linked EQ at once. The restore below sets both
        // the switch and Core from the same pref after 200 ms.
        smartSwitch.setOnToggleListener(new SummarySwitchListener() {
            @Override
            public void onToggle(SummarySwitchRow row, boolean isOn) {
                // 写入首选项，用于恢复
                SharedPrefs.putBoolean(MainActivity.this, "Smart_B", isOn);
                // 应用到 Core
                HXCore.setVolumeLinkedEQEnabled(isOn);    } });

        // 延迟恢复
        mainEq.postDelayed(new Runnable() {@Override
        public void run() {
                boolean isOn = SharedPrefs.getBoolean(MainActivity.this, "Smart_B", false);
                smartSwitch.setChecked(isOn);
                HXCore.setVolumeLinkedEQEnabled(isOn);
                
            }}, 200);
        
        // === 双耳补偿（立体声平衡） ===
        balanceRow = findViewById(ViewIds.row_balance);
        balanceRow.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {
            BalancePanDialog.showBalanceDialog(MainActivity.this); }});
        // 延迟恢复已保存的值并应用到 Core
        mainEq.postDelayed(new Runnable() {@Override
        public void run() {
                // The saved pan defaults to 0. Any Throwable from Core is printed and swallowed.
                float saved = SharedPrefs.getFloat(MainActivity.this,"k_balance_pan", 0f);
                try { HXCore.setBalance(saved);} catch (Throwable t) { t.printStackTrace(); } }}, 200);
        
        // topspk 开启时降低各预设偏置，并重新应用当前选中的预设
        mainEq.postDelayed(new Runnable() {
            @Override
            public void run() {
                    // Runs at 400 ms, after the 200 ms card restore, so isChecked reflects the
                    // saved state. With topspk on, all four gains drop from 1.04 to 0.85, and only
                    // the first checked card in this order is reapplied with the lowered value.
                    if (SharedPrefs.getBoolean(MainActivity.this,"topspk",false)) {
                        harmanGain = 0.85f;
                        jblGain = 0.85f;
                        moondropGain = 0.85f;
                        macbookGain = 0.85f;}
                    
                    if (harmanCard.isChecked()) {
                        HXCore.StereoPreset preset = HXCore.StereoPreset.HARMAN_2023;
                        HXCore.setStereoBias(preset, new HXCore.StereoBias(1.04f, 0.96f,0.85f, 
                                harmanGain, 1.0f, 1.1f));
                        var snap = HXCore.applyStereoPreset(preset);
                        eqGraph.animateStereoCurve(snap.getFreqs(), snap.getLeftGains(), snap.getRightFreqs(), 
                                snap.getRightGains());
                        
                    } else if (jblCard.isChecked()) {
                        HXCore.StereoPreset preset = HXCore.StereoPreset.JBL_PS3300;
                        HXCore.setStereoBias(preset, new HXCore.StereoBias(1.04f, 1.30f, 0.85f, 
                                jblGain, 1.0f, 1.1f));
                        var snap = HXCore.applyStereoPreset(preset);
                        eqGraph.animateStereoCurve(snap.getFreqs(), snap.getLeftGains(), snap.getRightFreqs(), 
                                snap.getRightGains());
                        
                    } else if (moondropCard.isChecked()) {
                            HXCore.StereoPreset preset = HXCore.StereoPreset.MOONDROP_CHU2;
                            HXCore.setStereoBias(preset, new HXCore.StereoBias(1.04f, 1.00f, 1.1f, 
                                    moondropGain, 1.0f, 1.1f));
                            var snap = HXCore.applyStereoPreset(preset);
                            eqGraph.animateStereoCurve(snap.getFreqs(), snap.getLeftGains(), 
                                    snap.getRightFreqs(), snap.getRightGains());
                            
                    } else if (macbookCard.isChecked()) {
                                HXCore.StereoPreset preset = HXCore.StereoPreset.MACBOOK_PRO;
                                HXCore.setStereoBias(preset, new HXCore.StereoBias(1.04f, 1.00f, 1.10f, 
                                        macbookGain, 1.0f, 1.1f));
                                var snap = HXCore.applyStereoPreset(preset);
                                eqGraph.animateStereoCurve(snap.getFreqs(), snap.getLeftGains(), 
                                        snap.getRightFreqs(), snap.getRightGains());
                    } }
        }, 400);
        
        sibilanceSwitch.setOnToggleListener(new SummarySwitchListener() {
            @Override
            public void onToggle(SummarySwitchRow row, boolean on) {
                // Saves the state and applies Core's de-esser at once. The 400 ms restore below
                // sets both from the sibilance pref.
                SharedPrefs.putBoolean(MainActivity.this, "sibilance", on); // 记住状态
                // 立即应用到 Core
                HXCore.setDeEsserEnabled(on);} });
        
        // 首屏一次性同步
        mainEq.postDelayed(new Runnable() {@Override
        public void run() {
                boolean on = SharedPrefs.getBoolean(MainActivity.this,"sibilance",false);
                sibilanceSwitch.setChecked(on);
                HXCore.setDeEsserEnabled(on); } }, 400);
        
        
        // 文件写出与拾取
        ChevronMenuRow writeFileBtn = findViewById(ViewIds.row_save_file);
        ChevronMenuRow pickFileBtn = findViewById(ViewIds.row_pick_file);

        writeFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates a new document named stereo_curve.hx by default. The result is written
                // inline in onActivityResult under REQUEST_CODE_SAVE_CONFIG.
                Intent save = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                save.addCategory(Intent.CATEGORY_OPENABLE);
                save.setType("*/*");
                save.putExtra(Intent.EXTRA_TITLE, "stereo_curve.hx");
                save.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                startActivityForResult(save, REQUEST_CODE_SAVE_CONFIG);} });

        pickFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onPickClicked, which opens the picker for the advanced reader.
                MainActivity.this.onPickClicked(v); } });

        
        ChevronMenuRow inactiveRow = findViewById(ViewIds.row_inactive);
        inactiveRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暂无动作
            }});

        // 列出设备上可用的音效，便于调试
        try {
            // Logs every effect descriptor the device reports. Nothing is changed, and any failure
            // is only logged.
            android.media.audiofx.AudioEffect.Descriptor[] arr =
                    android.media.audiofx.AudioEffect.queryEffects();
            if (arr != null) {
                for (android.media.audiofx.AudioEffect.Descriptor d : arr) {
                    Log.i("FX", "name=" + d.name
                            + ", type=" + d.type
                            + ", uuid=" + d.uuid
                            + ", implementor=" + d.implementor);}
            } else {Log.w("FX", "queryEffects() returned null");}
        } catch (Throwable t) {Log.e("FX", "queryEffects() failed", t);}
        
        
        surroundSwitch = findViewById(ViewIds.switch_surround);
        virtualBassSwitch = findViewById(ViewIds.switch_virtual_bass);

        // Saves syssurround and toggles the global effect for this fixed UUID. The same literal is
        // used in the startup restore, so both must stay equal.
        surroundSwitch.setOnToggleListener(new SummarySwitchListener() {
            @Override
            public void onToggle(SummarySwitchRow row, boolean isChecked) {
                SharedPrefs.putBoolean(MainActivity.this, "syssurround", isChecked); // 保存空间音效按钮状态

                //空间音效
                applyAudioEffect(UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2"), isChecked);
            }});
        // Same pattern as the surround switch, using the virtual-bass UUID and the sysvirtualbass
        // pref.
        virtualBassSwitch.setOnToggleListener(new SummarySwitchListener() {
            @Override
            public void onToggle(SummarySwitchRow row, boolean isChecked) {
                SharedPrefs.putBoolean(MainActivity.this, "sysvirtualbass", isChecked); // 保存虚拟低音按钮状态

                //虚拟低音
                applyAudioEffect(UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa"), isChecked);

            }});

        // 启动恢复
        mainEq.postDelayed(new Runnable() {@Override
        public void run() {
                    // Restores both system effects at 300 ms. applyAudioEffect also runs when the
                    // pref is false, which creates and caches the effect and leaves it disabled.
                    surroundSwitch.setChecked(SharedPrefs.getBoolean(MainActivity.this, "syssurround", false));
                    applyAudioEffect(UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2"),
                            SharedPrefs.getBoolean(MainActivity.this, "syssurround", false));


                    virtualBassSwitch.setChecked(SharedPrefs.getBoolean(MainActivity.this, "sysvirtualbass", false));
                    applyAudioEffect(UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa"),
                            SharedPrefs.getBoolean(MainActivity.this, "sysvirtualbass", false));
                
            }}, 300);

        
        onlySpeakerSwitch = findViewById(ViewIds.switch_only_speaker);

        onlySpeakerSwitch.setOnToggleListener(new SummarySwitchListener() {
            @Override
            public void onToggle(SummarySwitchRow row, boolean isChecked) {
                // Only unchecking calls Core, which turns the master switch back on. Checking just
                // saves only_spk, which ScreenSettings.isOnlyModeEnabled returns.
                SharedPrefs.putBoolean(MainActivity.this, "only_spk", isChecked); // 保存“仅内置喇叭”状态
                if (!isChecked) {
                    HXCore.MasterSwitch.setEnabled(true); }  } });

        // 启动恢复
        mainEq.postDelayed(new Runnable() {@Override
            public void run() {onlySpeakerSwitch.setChecked(SharedPrefs.getBoolean(MainActivity.this, "only_spk", false));}}, 300);



        // 关于1
        final ImageView one =  findViewById(ViewIds.img_link_repo);
        one.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {
                // Opens a fixed web page. Err01 means no app handles the link; Err02 covers any
                // other failure and shows its message.
                try {
                    Uri uri = Uri.parse("https://github.com/example-dev");
                    Intent open = new Intent(Intent.ACTION_VIEW, uri);
                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(open); } catch (ActivityNotFoundException anf) {
                    Toast.makeText(MainActivity.this, "Err01", Toast.LENGTH_SHORT).show();
                } catch (Throwable t) {
                    Toast.makeText(MainActivity.this, "Err02: " + t.getMessage(), Toast.LENGTH_SHORT).show();}}});
       
        final ImageView x          =  findViewById(ViewIds.img_link_social);
        // 关于2
        x.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {try {
                    // Same handling as the first link, for a second fixed web page.
                    Uri uri = Uri.parse("https://x.com/example_dev");
                    Intent open = new Intent(Intent.ACTION_VIEW, uri);
                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(open); } catch (ActivityNotFoundException anf) {
                    Toast.makeText(MainActivity.this, "Err01", Toast.LENGTH_SHORT).show();
                } catch (Throwable t) {
                    Toast.makeText(MainActivity.this, "Err02: " + t.getMessage(), Toast.LENGTH_SHORT).show();}}});
    }
    
    /** 高级页读取 */
    public void onPickClicked(View v) {
        // Any MIME type is allowed; the advanced reader checks the content and refuses home-page
        // files. The result arrives under REQUEST_READ_CONFIG.
        Intent open = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        open.addCategory(Intent.CATEGORY_OPENABLE);
        open.setType("*/*");
        open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        open.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        startActivityForResult(open, REQUEST_READ_CONFIG);
    }

    // ==================== 权限管理 ====================

    /**
     * 通知权限授予后启动 Core。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 1101 is handled, and only a grant of the first permission starts the
        // service. A denial does nothing, and the guide's notification button can ask again.
        if (requestCode == 1101) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startHxService();
            }
        }
    }

    /** 每次页面显示到前台时检查是否需要弹权限提示 */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the guide comes back each time the activity becomes visible
        // until accept is pressed.
        showPermissionDialogIfNeeded();
    }

    // ==================== 权限引导 ====================

    /**
     * 未同意过时弹出权限引导（不可取消，屏蔽按键）。
     */
    private void showPermissionDialogIfNeeded() {
        // The old dialog is dismissed first, even when permission is already accepted, so at most
        // one guide is on screen. Acceptance is read from the in-memory flag or the permission_ok
        // pref.
        Dialog shown = permissionDialog;
        if (shown != null && shown.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (permissionAccepted || SharedPrefs.getBoolean(this, "permission_ok", false)) return;

        // 1) 装载内容
        View content = getLayoutInflater().inflate(LayoutIds.dialog_permission, null, false);

        // 2) Dialog
        AlertDialog dialog = new DialogBuilder(this)
                .setView(content)
                .create();

        // Neither outside touches nor cancel close the dialog, and consumeKey swallows every key
        // including back. The accept button is therefore the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        
        dialog.setOnKeyListener((d, code, evt) -> consumeKey(d, code, evt));

        final Button openAcc         = content.findViewById(ViewIds.perm_btn_accessibility);
        final Button openBattery     = content.findViewById(ViewIds.perm_btn_battery);
        final Button openNotification= content.findViewById(ViewIds.perm_btn_notification);
        final Button openAccept      = content.findViewById(ViewIds.perm_btn_accept);
        
        openAcc.setOnClickListener(view -> openAccessibilitySettings());
        openBattery.setOnClickListener(view -> openBatterySettings());
        // Asks for notification permission and starts the service when it is granted. The other
        // two buttons only open system settings.
        openNotification.setOnClickListener(view -> checkNotificationPermission());
        openAccept.setOnClickListener(view-> onAcceptClicked(dialog, view));

        // 对整个 inflate 后的根 View 设置 ripple foreground
        int rippleStartColor = ContextCompat.getColor(this, DimenIds.ripple);
        ColorStateList rippleColorStateList = ColorStateList.valueOf(rippleStartColor);
        RippleDrawable rippleDrawable = new RippleDrawable(rippleColorStateList, null, null);
        content.setForeground(rippleDrawable);

        dialog.show();
        permissionDialog = dialog;
    }

    /**
     * Moves the window's decor view by enterTy pixels and makes it fully transparent, then
     * animates it back to rest and full opacity over 500 ms. A dialog without a window is left as
     * shown.
     */
    private static void fadeInDialog(AlertDialog dialog,
                                     float enterTy,
                                     DialogInterface d0) {

        final Window w = dialog.getWindow();

        if (w == null) return;

        View decor = w.getDecorView();

        decor.setTranslationY(enterTy);

        decor.setAlpha(0f);

        decor.animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(500L)
                .setInterpolator(InterpolatorFactory.create(1))
                .start();
    }

    /**
     * 退场动画结束后关闭对话框；无窗口时直接关闭。
     */
    private static void animateDismiss(AlertDialog dialog, float exitTy) {
        // The dismiss waits for the 260 ms slide and fade through withEndAction, so the dialog
        // stays open until the animation ends.
        final Window w = dialog.getWindow();
        if (w != null) {
            w.getDecorView().animate()
                    .translationY(exitTy)
                    .alpha(0f)
                    .setDuration(260L)
                    .setInterpolator(InterpolatorFactory.create(2))
                    .withEndAction(dialog::dismiss)
                    .start();
            return;
        }
        dialog.dismiss();
    }

    /**
     * 用户确认后关闭弹窗并记住状态。
     */
    private void onAcceptClicked(AlertDialog dialog, View v) {
        // Acceptance is stored both in the field and in the permission_ok pref, so later onStart
        // calls and later launches skip the guide.
        dialog.dismiss();
        permissionAccepted = true;
        SharedPrefs.putBoolean(this, "permission_ok", true);
    }

    /** 权限弹窗吞掉所有按键（含返回键）。 */
    private static boolean consumeKey(DialogInterface d, int code, KeyEvent evt) {
        return true;
    }

    private static String formatPercent(float v) {
        // Maps a raw slider value to a label as v / 3 × 50, rounded. Example: 3 gives +50%, -1.5
        // gives -25%, and 0 gives 0% without a plus sign. Negative values keep the minus sign from
        // the integer.
        int val = Math.round(v / 3f * 50f);
        return (val > 0 ? "+" : "") + val + "%";
    }

    // =========================
    // BUTTON ACTIONS
    // =========================

    /**
     * 打开无障碍设置
     */
    private void openAccessibilitySettings() {
        // NEW_TASK is added. Any failure to open the page becomes a toast asking the user to go
        // there by hand.
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开无障碍设置，请手动前往系统设置。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开忽略电池优化设置
     */
    private void openBatterySettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The package: URI names this app, so the request concerns its battery exemption alone.
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开电池优化设置，请手动前往系统设置。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通过反射调用 AudioEffect(UUID, UUID, int, int) 创建全局（会话 0）音效并设置启用状态。
     */
    private void applyAudioEffect(UUID uuid, boolean enabled) {
        // Builds the effect through reflection with the constructor that takes two UUIDs and two
        // ints, passing the same UUID to both UUID parameters and 0 to both ints. The instance is
        // cached per UUID, so later toggles reuse it. If construction fails, the exception is
        // printed, nothing is cached, and the next call tries again.
        Object[] args = new Object[4];
        args[0] = uuid;
        args[1] = uuid;
        // The chained assignment stores a boxed 0 in both int slots; the reflective call unboxes
        // them.
        args[3] = args[2] = 0;
        try {
            Class<?>[] types = new Class<?>[4];
            types[0] = UUID.class;
            types[1] = UUID.class;
            types[3] = types[2] = int.class;
            AudioEffect effect = systemEffects.get(uuid);
            if (effect == null) {
                effect = (AudioEffect) AudioEffect.class.getConstructor(types).newInstance(args);
                systemEffects.put(uuid, effect);
            }
            effect.setEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 内测通知（不可取消）。
     */
    public static void showNoticeDialog(Context context) {
        // Takes a plain Context so it can be called from static code. The dialog has only a title
        // and a message, is not cancelable, and ignores outside touches.
        Dialog dialog = new DialogBuilder(context)
                .setTitle("内测通知")
                .setMessage("未到内测时间，请在指定时间内打开此app")
                .setCancelable(false)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** 滑块标签显示为百分比。 */
    private void configureSliderLabel(Slider slider) {
        slider.setLabelFormatter(MainActivity::formatPercent);
        slider.setLabelBehavior(LabelFormatter.LABEL_FLOATING);
    }

    /**
     * 底部导航：三页按偏移左右滑动。
     */
    private static boolean onNavItemSelected(ConstraintLayout home,
                                             ConstraintLayout eq,
                                             ConstraintLayout adv,
                                             MenuItem item) {
        // Each page moves to its own index minus the selected page's index, with home at 0, curve
        // at 1 and advanced at 2. Selecting the curve page gives -1, 0 and 1. Returning true lets
        // the bar mark the item as selected; unknown ids return false.
        int itemId = item.getItemId();
        if (itemId == ViewIds.nav_home) {
            AnimatorManager.translationXAnimator.slideHorizontal(home, home.getX(), 0f, 300L);
            AnimatorManager.translationXAnimator.slideHorizontal(eq, eq.getX(), 1f, 300L);
            AnimatorManager.translationXAnimator.slideHorizontal(adv, adv.getX(), 2f, 300L);
            return true;
        }
        if (itemId == ViewIds.nav_eq) {
            AnimatorManager.translationXAnimator.slideHorizontal(home, home.getX(), -1f, 300L);
            AnimatorManager.translationXAnimator.slideHorizontal(eq, eq.getX(), 0f, 300L);
            AnimatorManager.translationXAnimator.slideHorizontal(adv, adv.getX(), 1f, 300L);
            return true;
        }
        if (itemId == ViewIds.nav_advanced) {
            AnimatorManager.translationXAnimator.slideHorizontal(home, home.getX(), -2f, 300L);
            AnimatorManager.translationXAnimator.slideHorizontal(eq, eq.getX(), -1f, 300L);
            AnimatorManager.translationXAnimator.slideHorizontal(adv, adv.getX(), 0f, 300L);
            return true;
        }
        return false;
    }

    /**
     * 按下缩小、抬起恢复的触感动画；不消费事件。
     */
    private static boolean onPressFeedback(View v, MotionEvent event) {
        // Scales the view to 0.8 on press over 100 ms and back to 1 on release over 200 ms. It
        // always returns false, so the view's click listener still fires.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            v.animate().scaleX(0.8f).scaleY(0.8f).setDuration(100L)
                    .setInterpolator(InterpolatorFactory.create(2)).start();
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            v.animate().scaleX(1f).scaleY(1f).setDuration(200L)
                    .setInterpolator(InterpolatorFactory.create(2)).start();
        }
        return false;
    }

    private static Boolean defaultFlag() {
        return Boolean.FALSE;
    }
    
    /**
     * 执行传入的关闭动作。
     */
    private static void runClickAction(Runnable  onDismissClick, View v) {
        // Ignores the view and runs the dismiss action passed in.
        onDismissClick.run();
    }

    /**
     * 构建“重置”对话框。
     */
    private void showConfirmDialog(
            SelectableCardRow h,
            SelectableCardRow j,
            SelectableCardRow k,
            SelectableCardRow l,
                                          View v) {

        final Context ctx = v.getContext();
        final Context themedCtx = new ContextThemeWrapper(
                ctx, ResourceIds2.theme_dialog);

        // -------- Root card --------
        final MaterialCardView root = new MaterialCardView(themedCtx);

        // Sizes are written in dp and multiplied by display density. At density 3 the corner
        // radius is 42 px and pad20 is 60 px.
        float mH = v.getResources().getDisplayMetrics().density;

        root.setCardElevation(0f);
        root.setPreventCornerOverlap(true);
        root.setRadius(14f * mH);

        // 颜色变量：圆角卡片背景
        int bg   = ContextCompat.getColor(themedCtx, DimenIds.card_background);
        // 颜色变量：描边颜色
        int line = ContextCompat.getColor(themedCtx, DimenIds.card_stroke);

        root.setCardBackgroundColor(bg);
        root.setStrokeColor(line);
        root.setStrokeWidth(Math.round(1f * mH));

        // -------- Content --------
        final LinearLayout content = new LinearLayout(themedCtx);
        content.setOrientation(LinearLayout.VERTICAL);

        int pad20 = Math.round(20f * mH);
        int pad16 = Math.round(16f * mH);
        int pad12 = Math.round(12f * mH);
        int pad8  = Math.round(8f  * mH);

        content.setPadding(pad20, pad16, pad20, pad12);

        root.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        // Title（黑色）
        TextView title = new TextView(themedCtx);
        title.setText(getString(StringIds.reset_title));
        title.setTextColor(ContextCompat.getColor(themedCtx, android.R.color.black));
        title.setTextSize(18f);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);

        content.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Message（黑色）
        TextView msg = new TextView(themedCtx);
        msg.setText(getString(StringIds.reset_message));
        msg.setTextColor(ContextCompat.getColor(themedCtx, android.R.color.black));
        msg.setTextSize(14f);

        LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        msgLp.topMargin = pad8;
        content.addView(msg, msgLp);

        // -------- Buttons row --------
        LinearLayout row = new LinearLayout(themedCtx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, pad12, 0, 0);
        row.setGravity(Gravity.END);

        // Cancel（白字 + 自定义按钮背景色）
        MaterialButton cancel = new MaterialButton(themedCtx);
        cancel.setText(getString(StringIds.cancel));
        cancel.setTextColor(ContextCompat.getColor(themedCtx, android.R.color.white));
        // 颜色变量：按钮背景色
        cancel.setBackgroundTintList(ContextCompat.getColorStateList(themedCtx, DimenIds.button_tint));
        // 颜色变量：按钮水波色
        cancel.setRippleColor(ContextCompat.getColorStateList(themedCtx, DimenIds.ripple));

        // Reset（白字 + 自定义按钮背景色）
        MaterialButton reset = new MaterialButton(themedCtx);
        reset.setText(getString(StringIds.reset));
        reset.setTextColor(ContextCompat.getColor(themedCtx, android.R.color.white));
        // 颜色变量：按钮背景色
        reset.setBackgroundTintList(ContextCompat.getColorStateList(themedCtx, DimenIds.button_tint));
        // 颜色变量：按钮水波色
        reset.setRippleColor(ContextCompat.getColorStateList(themedCtx, DimenIds.ripple));

        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rowLp.leftMargin = pad8;

        row.addView(cancel);
        row.addView(reset, rowLp);

        content.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // -------- Dialog --------
        final AlertDialog dialog = new DialogBuilder(themedCtx)
                .setView(root)
                .setCancelable(true)
                .create();

        dialog.setCanceledOnTouchOutside(false);

        final Window w = dialog.getWindow();

        // Window animations and transitions are turned off so only fadeInDialog and animateDismiss
        // move the dialog. The transparent background lets the card's rounded corners show, and
        // the width wraps the card.
        if (w != null) {
            // 窗口级别禁用动画，只保留自定义动画
            w.setWindowAnimations(0);
            w.setEnterTransition(null);
            w.setExitTransition(null);
            w.setReturnTransition(null);
            w.setReenterTransition(null);

            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            w.setAttributes(lp);
        }

        // Enter and exit use the same offset of -28 dp, so the dialog slides in from above and
        // leaves upward.
        final float enterTy = -28f * mH;           // 进入时：上方 28dp
        final float exitTy  = enterTy;

        // 进入动画在 onShow 做
        dialog.setOnShowListener(d0 -> fadeInDialog(dialog, enterTy, d0));
        final Runnable onDismissClick = () -> animateDismiss(dialog, exitTy);

        cancel.setOnClickListener(view->runClickAction(onDismissClick, view));
        // Reset clears the EQ and then plays the same exit animation as cancel.
        reset.setOnClickListener(view->resetAllEq(h, j, k, l, onDismissClick, view));
        dialog.setOnKeyListener((d, code, evt) -> onBackKey(onDismissClick, d, code, evt));
        
        dialog.show();
    }

    private static boolean onBackKey(Runnable onDismissClick,
                                     DialogInterface d,
                                     int code,
                                     KeyEvent evt) {

        // Keys other than back return false, so the dialog handles them as usual. Back acts only
        // on key-up.
        if (code != KeyEvent.KEYCODE_BACK) return false;

        if (evt.getAction() != KeyEvent.ACTION_UP) return false;

        onDismissClick.run();   // 淡出 + dismiss

        return true;            // 消费事件，避免系统再关闭一次

    }

    /**
     * 还原全部 EQ：把所有条清零、取消预设，并立即写入 Core。
     */
    private void resetAllEq(SelectableCardRow h, SelectableCardRow j, SelectableCardRow k, SelectableCardRow l,
                            Runnable onDismissClick, View v) {
        // Sets all ten bands to 0 dB and progress 0.5 on the sliders, in Core and in prefs. The
        // four preset cards and their prefs are cleared inside the loop, so the same state is
        // written ten times, with the same result as writing it once. Stereo presets and the
        // strength sliders are left unchanged.
        for (int b1 = 0; b1 < 10; b1++) {

            mainEq.setGain(b1, 0f);
            mainEq.setProgress(b1, 0.5f);

            HXCore.setBandGain(b1, 0f);
            SharedPrefs.putFloat(this, "eq_p_" + b1, 0.5f);
            SharedPrefs.putFloat(this, "eq_v_" + b1, 0f);
            h.setChecked(false);
            j.setChecked(false);
            k.setChecked(false);
            l.setChecked(false);
            SharedPrefs.putBoolean(this,"EqP_A", false);
            SharedPrefs.putBoolean(this,"EqP_B", false);
            SharedPrefs.putBoolean(this,"EqP_C", false);
            SharedPrefs.putBoolean(this,"EqP_D", false);
        }
        // The dialog closes only after every band has been reset.
        onDismissClick.run();
    }
}
