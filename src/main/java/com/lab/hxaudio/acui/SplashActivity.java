/*
 * Shows a splash screen that matches night or day mode, then after a short delay opens
 * MainActivity with a fade and finishes itself. onCreate sets the layout, applies ScreenSetup and
 * posts the delayed switch. It then picks the background and logo drawables from the current
 * uiMode before the post fires.
 */
package com.lab.hxaudio.acui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.lab.hxaudio.framework_info.ScreenSetup;

import common.BackgroundIds;
import common.DialogLayoutIds;
import common.IconIds;
import common.ViewIds;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before openMainScreen runs, so the splash shows for about a tenth of a
     * second after posting.
     */
    private static final int SPLASH_DELAY_MS = 100;

    public static void openMainScreen(SplashActivity activity) {
        activity.goToMainActivity();
    }

    private void goToMainActivity() {
        // If the activity is already closing when the delayed post fires, this check keeps it from
        // starting MainActivity.
        if (!isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Swaps the default transition for a fade, applied to the startActivity just issued.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DialogLayoutIds.activitySplash);

        ScreenSetup.apply(this);

        // Handler() with no Looper binds to the calling thread's looper, here the main thread. The
        // switch therefore runs on the UI thread after the drawable setup below has finished.
        new Handler().postDelayed(() -> openMainScreen(this), SPLASH_DELAY_MS);

        ConstraintLayout splashRoot = findViewById(ViewIds.splashRoot);
        ImageView splashSplashIcon = findViewById(ViewIds.splashIcon);

        // Night mode uses the dark background and logo
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) {
            // The NO and UNDEFINED values take the light branch.
            splashRoot.setBackground(ContextCompat.getDrawable(splashRoot.getContext(), BackgroundIds.splashBackgroundDark));
            splashSplashIcon.setImageDrawable(ContextCompat.getDrawable(splashSplashIcon.getContext(), IconIds.splashLogoDark));
        } else {
            splashRoot.setBackground(ContextCompat.getDrawable(splashRoot.getContext(), BackgroundIds.splashBackgroundLight));
            splashSplashIcon.setImageDrawable(ContextCompat.getDrawable(splashSplashIcon.getContext(), IconIds.splashLogoLight));
        }
    }
}
