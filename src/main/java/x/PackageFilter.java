package x;

import android.content.Context;
import android.provider.Settings;

/**
 * Packages that never count as the foreground app: this app itself, the system ("android"), the
 * system UI (status bar, shade, recents) and the current input method, whose windows pop up over
 * the app the user is in.
 */
public final class PackageFilter {
    private PackageFilter() {
    }

    public static boolean isExcluded(Context context, String packageName) {
        if (packageName == null) return true;
        if (packageName.equals(context.getPackageName()) || "android".equals(packageName)
                || "com.android.systemui".equals(packageName)) {
            return true;
        }
        String inputMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return inputMethod != null && inputMethod.startsWith(packageName + "/");
    }
}
