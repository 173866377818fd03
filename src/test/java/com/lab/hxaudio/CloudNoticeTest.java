package com.lab.hxaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.lab.hx.net.LoopbackHttps;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Cloud notice and beta gate from the main screen's start, against the contents API stand-in on
 * loopback: the app reads HXCoreNoti.hxr of example-dev/HXCoreAPI.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudNoticeTest {

    @Rule public final TestName name = new TestName();
    private ContentsStandIn standIn;

    @Before
    public void pointAtStandIn() throws Exception {
        awaitCloudPoll(); // a poll that an earlier start left running would swallow this one
        standIn = ContentsStandIn.get();
        LoopbackHttps.trustOnly(standIn.truststore);
        System.setProperty("hx.github.api", standIn.baseUrl);
        // The tag takes each test method's name from the TestName rule, so it differs per test.
        System.setProperty("hx.github.tag", "tag-" + name.getMethodName());
    }

    @After
    public void reset() {
        System.clearProperty("hx.github.api");
        System.clearProperty("hx.github.tag");
        // betaLocked is static and a beta notice leaves it true, so it is put back for the next
        // test.
        MainActivity.betaLocked = false;
    }

    private long startedAt;

    private void startMainScreen(String noticeFile) throws Exception {
        standIn.serve("example-dev", "HXCoreAPI", "HXCoreNoti.hxr", noticeFile);
        // Taken before setup, so timings below count from the activity's start and include the
        // time setup and the poll take.
        startedAt = SystemClock.uptimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitCloudPoll();
    }

    private static void awaitCloudPoll() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Each thread named HXCloudPoll is joined for up to 30 s; with none alive, the loop
            // returns at once.
            if ("HXCloudPoll".equals(t.getName())) t.join(30_000);
        }
    }

    private static Notification cloudNotice() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(44144);
    }

    private static String text(Notification n, String key) {
        // A missing text becomes "null", so the comparison fails with a message instead of
        // throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void noticeForAllReachesTheNotification() throws Exception {
        startMainScreen("version={7.0.1}\nnoti_all={Curves updated: try the Harman target}\n");

        Notification n = cloudNotice();
        assertEquals("HXCore Cloud", text(n, Notification.EXTRA_TITLE));
        assertEquals("Curves updated: try the Harman target", text(n, Notification.EXTRA_TEXT));
        assertEquals("HXCore_cloud_heads_up", n.getChannelId());
        assertFalse(MainActivity.betaLocked);
    }

    @Test
    public void fileWithoutTheKeysLeavesTheAnnouncement() throws Exception {
        // A key written as "noti" with spaces around "=" matches no notice key, so the
        // notification falls back to the cloud_summary string.
        startMainScreen("version={7.0.1}\nnoti = {not a notice key}\n");

        Notification n = cloudNotice();
        String summary = RuntimeEnvironment.getApplication().getString(StringIds.cloud_summary);
        assertEquals(summary, text(n, Notification.EXTRA_TEXT));
        assertFalse(MainActivity.betaLocked);
        Dialog before = ShadowDialog.getLatestDialog();
        // Ten seconds pass without a new dialog.
        idle(10_000);
        assertSame("no beta notice", before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void betaGroupNoticeLocksTheScreenTenSecondsAfterStart() throws Exception {
        startMainScreen("noti_beta_group={Beta opens on 1 January, 20:00}\n");

        assertTrue(MainActivity.betaLocked);
        assertEquals("Beta opens on 1 January, 20:00", text(cloudNotice(), Notification.EXTRA_TEXT));
        Dialog before = ShadowDialog.getLatestDialog();
        // Example: if setup and the poll used 300 ms of uptime, this idles 9,600 ms to stand 9,900
        // ms after the start, 100 ms before the dialog; the next 200 ms reach 10,100 ms, past it.
        idle(startedAt + 9_900 - SystemClock.uptimeMillis());
        assertSame(before, ShadowDialog.getLatestDialog());
        idle(200);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotSame(before, notice);
        assertTrue(notice.isShowing());
        assertEquals("未到内测时间，请在指定时间内打开此app",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // Back is pressed and the looper idled, and the dialog must still show.
        notice.onBackPressed();
        idle(100);
        assertTrue("the beta notice cannot be cancelled", notice.isShowing());
    }
}
