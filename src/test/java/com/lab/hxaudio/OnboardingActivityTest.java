/*
 * Drives the app's first-run flow under Robolectric. The launcher activity shows a welcome step,
 * then a detection step that reports the registered audio effects after a 650 ms delay, then a
 * finish step that stores a completion flag in shared preferences and opens MainActivity. Each
 * test launches through the manifest's launch intent, so the flow is checked from the same entry
 * point the home screen uses. Once the flag is set, a launch forwards straight to the main screen.
 */
package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioEffect;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {
	/**
	 * Effect type that detection reports as DAP support; the descriptor name registered with it is
	 * what the note quotes back.
	 */
	private static final String DAP_TYPE = "9d4921da-8225-4f29-aefa-39537a04bcaa";
	/**
	 * A non-DAP effect type: it raises the effect count but leaves the DAP status alone.
	 */
	private static final String EQUALIZER_TYPE = "0bed4300-ddd6-11db-8f34-0002a5d5c51b";

	private final Context context = RuntimeEnvironment.getApplication();

	/** Starts the manifest's launcher activity as the home screen does. */
	private Activity launch() throws Exception {
		// The launcher is resolved from the package manager rather than named, so the casts in the
		// tests fail if the manifest's launcher stops being OnboardingActivity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, resume and the first layout, so the returned activity
		// already reacts to clicks.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/**
	 * Registers a descriptor with ShadowAudioEffect so that the effect query made during detection
	 * finds it.
	 */
	private static void addEffect(String type, String name) {
		ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(
				type, "11111111-2222-3333-4444-555555555555", AudioEffect.EFFECT_AUXILIARY, name, "lab"));
	}

	/** Next from the welcome step, then the 650 ms detection delay. */
	private static void runDetection(OnboardingActivity activity) {
		activity.nextButton.performClick();
		// Idling the main looper through the delay runs the posted detection result; without it
		// the status would still show the running text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
	}

	@Test
	public void firstStartShowsWelcomeAndNextBackMoveBetweenSteps() throws Exception {
		OnboardingActivity activity = (OnboardingActivity) launch();
		assertEquals(context.getString(R.string.onboarding_welcome_title), activity.titleView.getText().toString());
		assertEquals(context.getString(R.string.onboarding_welcome_body), activity.bodyView.getText().toString());
		// Back is disabled on the first step, so the step index cannot go below zero.
		assertFalse(activity.backButton.isEnabled());

		activity.nextButton.performClick();
		assertEquals(context.getString(R.string.onboarding_detection_title), activity.titleView.getText().toString());
		// Three markers, one per step, with the filled one on the current step, here the second.
		assertEquals("○  ●  ○", activity.stepIndicatorView.getText().toString());
		assertTrue(activity.backButton.isEnabled());

		activity.backButton.performClick();
		assertEquals(context.getString(R.string.onboarding_welcome_title), activity.titleView.getText().toString());
		assertFalse(activity.backButton.isEnabled());
	}

	@Test
	public void detectionFindsTheDapEffect() throws Exception {
		addEffect(EQUALIZER_TYPE, "Equalizer");
		addEffect(DAP_TYPE, "Dolby DAP");
		OnboardingActivity activity = (OnboardingActivity) launch();
		activity.nextButton.performClick();
		// Next stays disabled while detection runs, so the user cannot leave the step before it
		// has a result.
		assertFalse(activity.nextButton.isEnabled());
		assertEquals(context.getString(R.string.onboarding_detection_running), activity.statusView.getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
		// Two effects are registered, so the count reads 2, and the DAP one makes the status read
		// supported.
		assertEquals("UUID AudioEffect 音效数量：2\nDAP 支持状态：支持", activity.statusView.getText().toString());
		assertTrue(activity.noteView.getText().toString().startsWith("已识别：Dolby DAP。"));
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertTrue(activity.nextButton.isEnabled());
		// The glass rendering is off: the result card draws as a plain card.
		assertFalse(activity.resultCard.liquidGlassActive);
	}

	@Test
	public void detectionWithoutDapShowsCompatibilityMode() throws Exception {
		addEffect(EQUALIZER_TYPE, "Equalizer");
		OnboardingActivity activity = (OnboardingActivity) launch();
		runDetection(activity);
		// With only the equalizer registered, the count is 1 and the DAP status reads not
		// detected, and the body switches to the compatibility text.
		assertEquals("UUID AudioEffect 音效数量：1\nDAP 支持状态：未检测到", activity.statusView.getText().toString());
		assertTrue(activity.bodyView.getText().toString().startsWith("当前设备未检测到DAP底层库。"));
	}

	@Test
	public void finishStoresTheFlagAndOpensMainScreen() throws Exception {
		OnboardingActivity activity = (OnboardingActivity) launch();
		runDetection(activity);
		// A further click from the detection step reaches the last step, whose Next button carries
		// the finish label.
		activity.nextButton.performClick();
		assertEquals(context.getString(R.string.onboarding_finish), activity.nextButton.getText().toString());

		activity.nextButton.performClick();
		// The flag lives under this key in this preferences file; laterStartSkipsOnboarding writes
		// the same pair to simulate a completed first run.
		assertTrue(context.getSharedPreferences("hxaudio_preferences", Context.MODE_PRIVATE)
				.getBoolean("pref_onboarding_completed", false));
		assertEquals("com.lab.hxaudio.MainActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterStartSkipsOnboarding() throws Exception {
		context.getSharedPreferences("hxaudio_preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("pref_onboarding_completed", true).commit();
		Activity activity = launch();
		assertEquals("com.lab.hxaudio.MainActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// A null title view shows that the activity forwarded before binding its views, so the
		// onboarding layout was never built.
		assertNull(((OnboardingActivity) activity).titleView);
	}
}
