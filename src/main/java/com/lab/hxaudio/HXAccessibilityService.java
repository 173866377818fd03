package com.lab.hxaudio;

import android.content.Context;
import android.util.Log;

import com.lab.hx.net.GitHubFileChecker;
import com.lab.hx.net.SocketListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the cloud poll that HXCore and AppInit run. Only VolumeKeeper.poll is called; nothing
 * registers this class as an Android service.
 */
public final class HXAccessibilityService {

    private static final String LOG_TAG = "HXCloud";

    private HXAccessibilityService() {
    }

    /**
     * Reads the cloud notice file HXCoreNoti.hxr from the app's repository (the developer's GitHub
     * account that MainActivity links to) through GitHubFileChecker: noti_all={...} is a notice for
     * everyone, noti_beta_group={...} the beta group's notice, which also locks the app behind the
     * beta notice (MainActivity.betaLocked) until it is started again. Each notice is posted by
     * CloudNotifier.
     */
    public static final class VolumeKeeper {
        static final String OWNER = "example-dev";
        static final String REPO = "HXCoreAPI";
        static final String REF = "main";
        static final String FILE = "HXCoreNoti.hxr";

        private static final AtomicBoolean running = new AtomicBoolean();

        private VolumeKeeper() {
        }

        /**
         * Starts one poll on its own thread, since the requests block; a call while one runs is
         * dropped. The token pool is empty (BuildConfig has no GH_TOKEN), so no request goes out
         * unless the system property hx.github.tag hands GitHubFileChecker a user tag.
         */
        public static void poll(Context context) {
            if (context == null || !running.compareAndSet(false, true)) return;
            final Context app = context.getApplicationContext();
            new Thread(() -> {
                try {
                    pollNow(app);
                } catch (Throwable t) {
                    Log.w(LOG_TAG, "cloud poll failed: " + t);
                } finally {
                    running.set(false);
                }
            }, "HXCloudPoll").start();
        }

        private static void pollNow(final Context app) {
            String tag = System.getProperty("hx.github.tag");
            GitHubFileChecker.listenFileTracked(OWNER, REPO, REF, tag, FILE, "noti_all={}",
                    new SocketListener() {
                        @Override public void onMessage(String msg) {
                            CloudNotifier.showCloudNotification(app, AppInit.cloudTitle, msg);
                        }
                        // A notice is text; a bare toggle or number is none.
                        @Override public void onNumber(double value, boolean isFloat) { }
                        @Override public void onToggled(boolean on) { }
                        @Override public void onEmpty() { }
                        @Override public void onNotFound() { }
                        @Override public void onError(String msg, Throwable t) {
                            Log.w(LOG_TAG, "noti_all: " + msg, t);
                        }
                    });
            String beta = GitHubFileChecker.fetchNoti(OWNER, REPO, REF, tag);
            if (beta != null) {
                MainActivity.betaLocked = true;
                CloudNotifier.showCloudNotification(app, AppInit.cloudTitle, beta);
            }
        }
    }
}
