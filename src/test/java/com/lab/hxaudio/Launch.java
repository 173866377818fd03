/*
 * Resolves an intent, starts its activity and, while the started activity is finishing, starts the
 * activity it opened, for at most three hops. The last activity's decor view is then walked
 * depth-first for its visible texts and drawn into a PNG. A showing dialog gets the same, under a
 * "-dialog" file name.
 */
package com.lab.hxaudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start command (see README): launches the manifest's launcher activity, or the activity named by
 * -Dactivity, under Robolectric, idles the main looper for a second (following an activity that opens another), prints the texts on screen and writes a PNG of it.
 * Not a test: Surefire runs it only when asked for with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-mdpi")
public class Launch {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            // The first launcher activity of this package is taken; with none declared, get(0)
            // throws.
            intent = main.setClassName(app, found.get(0).activityInfo.name);
        } else {
            // -Dactivity must give the fully qualified class name.
            intent = new Intent().setClassName(app, name);
        }
        Activity activity = start(intent);
        // Example: a launcher that finishes after opening the main screen makes one hop; the loop
        // stops early once an activity is not finishing or opened nothing.
        for (int i = 0; i < 3 && activity.isFinishing(); i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            activity = start(next);
        }
        System.out.println("== " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // With no -Dpng, the screen goes to target/screen.png, resolved against the working
        // directory.
        File out = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        draw(decor, out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
            // The dialog file replaces a trailing ".png", so target/screen.png becomes
            // target/screen-dialog.png; a name without that ending just gets "-dialog.png"
            // appended.
            draw(dialog.getWindow().getDecorView(), new File(out.getPath().replaceAll("\\.png$", "") + "-dialog.png"));
        }
    }

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // One second of idling runs the activity's posted and delayed work, and records any
        // activity it starts, before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void draw(View view, File file) throws Exception {
        // A view never laid out has no size, and a bitmap cannot be made with zero width or
        // height.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== screen written to " + file);
    }
}
