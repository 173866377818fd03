package core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/** Packages that never count as the foreground app: this app, the system UI and the launcher. */
public final class AppExclusion {
    private AppExclusion() {
    }

    public static boolean isExcluded(Context context, String packageName) {
        if (packageName.equals(context.getPackageName()) || "android".equals(packageName)
                || "com.android.systemui".equals(packageName)) {
            return true;
        }
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        return home != null && home.activityInfo != null && packageName.equals(home.activityInfo.packageName);
    }
}
