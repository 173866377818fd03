/*
 * Builds a three-step first-run screen entirely in code: welcome, detection of the device's audio
 * effects, and a finish step. onCreate jumps straight to MainActivity once the
 * onboarding-completed preference is set. Otherwise it builds the view tree, keeps the views that
 * change in fields, and calls updateStepUi. updateStepUi renders only from stepIndex, probeResult
 * and the two detection flags. Nothing here advances stepIndex or fills probeResult with a result;
 * the back and next buttons hand off to StepButtonListener with codes 0 and 1, and detection runs
 * through a DelayedTask posted on mainHandler.
 */
package com.lab.hxaudio;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.lab.hxaudio.widget.GlassHostLayout;
import com.lab.hxaudio.widget.LiquidGlassCardView;

import java.util.UUID;
import java.util.WeakHashMap;

import x.AppSupport;
import x.BaseActivity;
import x.ContentInsetsListener;
import x.DelayedTask;
import x.EdgeToEdgeSupport;
import x.EffectProbeResult;
import x.InsetsSupport;
import x.StepButtonListener;
import x.ThemeSupport;
import x.ViewSupport;

public final class OnboardingActivity extends BaseActivity {
	public static final UUID EFFECT_TYPE_UUID = UUID.fromString("9d4921da-8225-4f29-aefa-39537a04bcaa");

	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public TextView stepIndicatorView;
	public TextView titleView;
	public TextView bodyView;
	public TextView noteView;
	public TextView statusView;
	public ProgressBar progressBar;
	public LiquidGlassCardView resultCard;
	public MaterialButton backButton;
	public MaterialButton nextButton;

	/**
	 * 0 shows welcome, 1 shows detection, and any other value falls to the finish branch of
	 * updateStepUi.
	 */
	public int stepIndex;
	/**
	 * Null until a result exists. A non-null errorMessage takes priority over dapSupported in
	 * every text branch of step 1.
	 */
	public EffectProbeResult probeResult;
	/**
	 * Set on the first entry to step 1 and never cleared here, so going back and forward again
	 * does not restart detection.
	 */
	public boolean detectionStarted;
	/**
	 * While false, step 1 keeps showing the detecting state with the next button disabled.
	 */
	public boolean detectionFinished;
	/**
	 * Kept so onDestroy can remove it if it is still pending.
	 */
	public DelayedTask detectionTimeoutTask;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LiquidGlassCardView.globalActive = true;
		LiquidGlassCardView.setLiquidGlassEnabled(false);
		ThemeSupport.apply(this);
		var preferences = getSharedPreferences("hxaudio_preferences", MODE_PRIVATE);
		// On this path finish() runs before any layout is built, so every view field stays null
		// and updateStepUi must not be reached.
		if (preferences.getBoolean("pref_onboarding_completed", false)) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}

		EdgeToEdgeSupport.enable(this);
		GlassHostLayout root = new GlassHostLayout(this);
		root.setId(View.generateViewId());
		root.setBackgroundColor(AppSupport.resolveColor(root, R.attr.colorSurface));
		root.setClipToPadding(false);

		LinearLayout content = new LinearLayout(this);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(dp(28), dp(28), dp(28), dp(28));
		root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The insets listener is attached to root but adjusts content. requestApplyInsets then
		// asks for an insets pass with the listener already in place.
		var initialContentPadding = new ContentInsetsListener(this, content);
		WeakHashMap viewMap = ViewSupport.viewMap;
		InsetsSupport.setInsetsListener(root, initialContentPadding);
		root.requestApplyInsets();

		stepIndicatorView = new TextView(this);
		stepIndicatorView.setTextColor(AppSupport.resolveColor(stepIndicatorView, R.attr.colorPrimary));
		stepIndicatorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		stepIndicatorView.setLetterSpacing(0.12f);
		content.addView(stepIndicatorView);

		titleView = new TextView(this);
		titleView.setTextColor(AppSupport.resolveColor(titleView, R.attr.colorOnSurface));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f);
		titleView.setLineSpacing(dp(2), 1f);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		var titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = dp(22);
		content.addView(titleView, titleParams);

		bodyView = new TextView(this);
		bodyView.setTextColor(AppSupport.resolveColor(bodyView, R.attr.colorOnSurfaceVariant));
		bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
		bodyView.setLineSpacing(dp(4), 1f);
		var bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bodyParams.topMargin = dp(16);
		content.addView(bodyView, bodyParams);

		resultCard = new LiquidGlassCardView(this);
		resultCard.setCardBackgroundColor(AppSupport.resolveColor(resultCard, R.attr.colorSurfaceContainerLow));
		resultCard.setCardElevation(0f);
		resultCard.setRadius(dp(24));
		resultCard.setStrokeWidth(dp(1));
		resultCard.setStrokeColor(AppSupport.resolveColor(resultCard, R.attr.colorOutlineVariant));
		var cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cardParams.topMargin = dp(24);
		content.addView(resultCard, cardParams);

		// Horizontal row inside the result card: the spinner on the left, status text on the
		// right.
		LinearLayout cardContent = new LinearLayout(this);
		cardContent.setGravity(Gravity.CENTER_VERTICAL);
		cardContent.setOrientation(LinearLayout.HORIZONTAL);
		cardContent.setPadding(dp(18), dp(18), dp(18), dp(18));
		resultCard.addView(cardContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		progressBar = new ProgressBar(this);
		progressBar.setIndeterminate(true);
		progressBar.setIndeterminateTintList(ColorStateList.valueOf(
				AppSupport.resolveColor(progressBar, R.attr.colorPrimary)));
		cardContent.addView(progressBar, new LinearLayout.LayoutParams(dp(34), dp(34)));

		statusView = new TextView(this);
		statusView.setTextColor(AppSupport.resolveColor(statusView, R.attr.colorOnSurface));
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		statusView.setLineSpacing(dp(3), 1f);
		// Zero width with weight 1 gives the status text all the width left after the 34 dp
		// spinner and its 14 dp margin.
		var statusParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		statusParams.leftMargin = dp(14);
		cardContent.addView(statusView, statusParams);

		noteView = new TextView(this);
		noteView.setTextColor(AppSupport.resolveColor(noteView, R.attr.colorOnSurfaceVariant));
		noteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		noteView.setLineSpacing(dp(3), 1f);
		var noteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		noteParams.topMargin = dp(16);
		content.addView(noteView, noteParams);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		var buttonsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonsParams.topMargin = dp(34);
		content.addView(buttons, buttonsParams);

		backButton = new MaterialButton(this);
		backButton.setText(R.string.onboarding_back);
		backButton.setTextColor(AppSupport.resolveColor(backButton, R.attr.colorPrimary));
		backButton.setBackgroundTintList(ColorStateList.valueOf(
				AppSupport.resolveColor(backButton, R.attr.colorSurfaceContainerLow)));
		// Back uses code 0 and next uses code 1; both listeners receive this activity.
		backButton.setOnClickListener(new StepButtonListener(0, this));
		buttons.addView(backButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(50)));

		nextButton = new MaterialButton(this);
		nextButton.setOnClickListener(new StepButtonListener(1, this));
		var nextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(50));
		nextParams.leftMargin = dp(12);
		buttons.addView(nextButton, nextParams);

		setContentView(root);
		// stepIndex starts at 0, so a newly built screen shows the welcome step.
		updateStepUi();
	}

	@Override
	public final void onDestroy() {
		if (detectionTimeoutTask != null) {
			// Removing the pending detection task stops it from firing after the activity is
			// destroyed.
			mainHandler.removeCallbacks(detectionTimeoutTask);
		}
		super.onDestroy();
	}

	@Override
	public final void onStart() {
		super.onStart();
		// When acquireGlassRenderer returns true, the decor view tree is passed to deactivateTree
		// and invalidated to force a redraw. getWindow() may be null, so a null decor is passed
		// through and the invalidate is skipped. onStop mirrors this with releaseGlassRenderer
		// before super.onStop().
		if (LiquidGlassCardView.acquireGlassRenderer()) {
			View decorView = getWindow() != null ? getWindow().getDecorView() : null;
			LiquidGlassCardView.deactivateTree(decorView);
			if (decorView != null) {
				decorView.invalidate();
			}
		}
	}

	@Override
	public final void onStop() {
		if (LiquidGlassCardView.releaseGlassRenderer()) {
			View decorView = getWindow() != null ? getWindow().getDecorView() : null;
			LiquidGlassCardView.deactivateTree(decorView);
			if (decorView != null) {
				decorView.invalidate();
			}
		}
		super.onStop();
	}

	public final void updateStepUi() {
		// The filled dot marks the position. stepIndex 1 fills the middle dot, 2 fills the third,
		// and any other value fills the first.
		stepIndicatorView.setText(stepIndex == 1 ? "○  ●  ○" : stepIndex == 2 ? "○  ○  ●" : "●  ○  ○");
		// Back is disabled only on step 0.
		backButton.setEnabled(stepIndex > 0);
		switch (stepIndex) {
			case 0 -> {
				titleView.setText(R.string.onboarding_welcome_title);
				bodyView.setText(R.string.onboarding_welcome_body);
				resultCard.setVisibility(View.GONE);
				noteView.setText(R.string.onboarding_welcome_note);
				nextButton.setEnabled(true);
				nextButton.setText(R.string.onboarding_continue);
			}
			case 1 -> {
				titleView.setText(R.string.onboarding_detection_title);
				resultCard.setVisibility(View.VISIBLE);
				// First entry into step 1 resets the result, shows the spinner and posts
				// DelayedTask(8, this) to run 650 ms later. It returns early so no result text is
				// rendered from the reset probeResult.
				if (!detectionStarted) {
					detectionStarted = true;
					detectionFinished = false;
					probeResult = null;
					showDetectingState();
					detectionTimeoutTask = new DelayedTask(8, this);
					mainHandler.postDelayed(detectionTimeoutTask, 650);
					return;
				}
				// Re-entering step 1 while detection is still running only redraws the detecting
				// state; no second task is posted.
				if (!detectionFinished) {
					showDetectingState();
					return;
				}
				// Chooses the body among three messages: the failure text when errorMessage is
				// set, the supported text when dapSupported is true, and the not-detected text
				// otherwise.
				bodyView.setText(probeResult != null && probeResult.errorMessage != null
						? "设备音效枚举暂时不可用。当前仅支持兼容模式，将以兼容模式继续，使用过程中请锁定后台卡片。"
						: probeResult != null && probeResult.dapSupported
								? "太棒了！您的设备支持DAP底层库，能够将音频处理直接写入系统，将支持更多扩展功能，同时无需担心后台问题。"
								: "当前设备未检测到DAP底层库。当前仅支持兼容模式，将以兼容模式继续，使用过程中请锁定后台卡片。");
				// A null probeResult shows the running text. An error shows a fixed first line
				// with the message beneath it. Otherwise the effect count and DAP status are shown
				// on two lines.
				statusView.setText(probeResult == null
						? getString(R.string.onboarding_detection_running)
						: probeResult.errorMessage != null ? "检测未完成\n" + probeResult.errorMessage
						: new StringBuilder("UUID AudioEffect 音效数量：")
								.append(probeResult.effectCount)
								.append("\nDAP 支持状态：")
								.append(probeResult.dapSupported ? "支持" : "未检测到").toString());
				// Empty when there is no probe result; an empty library name is shown as a generic
				// label in the note below.
				String dapLibrary = probeResult == null ? "" : probeResult.dapLibraryName;
				// The note names the detected library when DAP is supported, and gives a
				// compatibility-mode hint when DAP is not found. A missing or failed probe gets a
				// fallback message.
				noteView.setText(probeResult != null && probeResult.errorMessage == null
						? probeResult.dapSupported
								? "已识别：" + (dapLibrary.isEmpty() ? "DAP 底层库" : dapLibrary)
										+ "。空间增强、高级调节与设备场景记忆会优先使用原生链路。"
								: "兼容模式会使用系统通用音频链路继续工作。为了减少后台回收导致的中断，建议在系统多任务界面锁定应用卡片。"
						: "未获取到完整底层信息时，应用会优先使用兼容链路，确保基础均衡器可继续工作。");
				// Once results are shown the spinner is hidden and next is enabled again, ending
				// the lock set by showDetectingState.
				progressBar.setVisibility(View.GONE);
				nextButton.setEnabled(true);
				nextButton.setText(R.string.onboarding_continue);
			}
			default -> {
				titleView.setText(R.string.onboarding_done_title);
				bodyView.setText(R.string.onboarding_done_body);
				resultCard.setVisibility(View.GONE);
				noteView.setText(R.string.onboarding_done_note);
				nextButton.setEnabled(true);
				nextButton.setText(R.string.onboarding_finish);
			}
		}
	}

	/**
	 * Disables next so step 1 cannot be left forward until detection finishes. Back stays enabled,
	 * because updateStepUi enables it for any step above 0.
	 */
	public final void showDetectingState() {
		bodyView.setText(R.string.onboarding_detection_body);
		statusView.setText(R.string.onboarding_detection_running);
		noteView.setText(R.string.onboarding_detection_waiting);
		progressBar.setVisibility(View.VISIBLE);
		nextButton.setEnabled(false);
		nextButton.setText(R.string.onboarding_detecting);
	}

	/**
	 * Rounds value times screen density to whole pixels; for example, 28 at density 2.75 gives 77.
	 */
	public final int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
