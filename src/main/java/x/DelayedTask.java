package x;

import android.media.audiofx.AudioEffect;

import com.lab.hxaudio.OnboardingActivity;

/** Delayed work posted by a screen; {@code id} picks the job, {@code target} is its screen. */
public final class DelayedTask implements Runnable {
	public final int id;
	public final Object target;

	public DelayedTask(int id, Object target) {
		this.id = id;
		this.target = target;
	}

	@Override
	public void run() {
		switch (id) {
			case 8 -> {
				// Onboarding detection: probe the effects, then show the result.
				OnboardingActivity activity = (OnboardingActivity) target;
				activity.probeResult = probeEffects();
				activity.detectionFinished = true;
				activity.updateStepUi();
			}
			default -> {
			}
		}
	}

	/** Lists the device's audio effects and looks for one of the DAP type. */
	public static EffectProbeResult probeEffects() {
		EffectProbeResult result = new EffectProbeResult();
		try {
			AudioEffect.Descriptor[] descriptors = AudioEffect.queryEffects();
			if (descriptors == null) {
				result.errorMessage = "系统未返回音效列表";
				return result;
			}
			result.effectCount = descriptors.length;
			for (AudioEffect.Descriptor descriptor : descriptors) {
				if (OnboardingActivity.EFFECT_TYPE_UUID.equals(descriptor.type)) {
					result.dapSupported = true;
					result.dapLibraryName = descriptor.name == null ? "" : descriptor.name;
					break;
				}
			}
		} catch (RuntimeException e) {
			result.errorMessage = e.toString();
		}
		return result;
	}
}
