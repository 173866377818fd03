package x;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lab.hxaudio.MainActivity;
import com.lab.hxaudio.OnboardingActivity;

/** Onboarding buttons: id 0 is Back, id 1 is Next, and Finish on the last step. */
public final class StepButtonListener implements View.OnClickListener {
	public final int id;
	public final OnboardingActivity activity;

	public StepButtonListener(int id, OnboardingActivity activity) {
		this.id = id;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (id == 0) {
			activity.stepIndex = Math.max(0, activity.stepIndex - 1);
			activity.updateStepUi();
		} else if (activity.stepIndex < 2) {
			activity.stepIndex++;
			activity.updateStepUi();
		} else {
			// Last step: remember that onboarding is done, so later starts open the main screen.
			activity.getSharedPreferences("hxaudio_preferences", Context.MODE_PRIVATE).edit()
					.putBoolean("pref_onboarding_completed", true).apply();
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		}
	}
}
