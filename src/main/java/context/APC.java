package context;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for code that has none at hand.
 */
public class APC extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
