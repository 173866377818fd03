/*
 * Tests the licence client that the acui screen starts, against three servers: a separate Java
 * process run from stubs/LicenceServerStub.java, a server thread inside the test that passes every
 * check, and a closed port. A FAIL result sets Equalizer.scaleA to 0.4 and scaleB to 1.6 and shows
 * the activation prompt, while PASS sets both scales to 1 and shows the result layout. The
 * activation dialog validates the email, then reports the server's answer. Replies arrive on
 * socket threads, so the tests wait in real time while idling the main looper.
 */
package com.lab.hxaudio.acui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.lab.hxaudio.hxc.Equalizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    /**
     * The external server process; tearDown destroys it.
     */
    private Process stub;
    /**
     * The server socket for the in-test server; closing it in tearDown also ends an accept that is
     * still pending.
     */
    private ServerSocket server;
    private ActivityController<MainActivity> screen;
    private MainActivity activity;

    private void startScreen() throws Exception {
        screen = AcuiTestSupport.startScreen();
        activity = screen.get();
    }

    @After
    public void tearDown() throws Exception {
        // Destroying the screen disconnects its client, so no reply reaches the next test's views.
        if (screen != null) screen.pause().stop().destroy();
        if (stub != null) stub.destroy();
        if (server != null) server.close();
    }

    /** Idles the main looper while waiting, in real time, for the socket threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms real sleep, about 5 s, each followed by 10 ms of looper time
        // so that replies posted to the main thread get handled.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AcuiTestSupport.idle(Duration.ofMillis(10));
        }
        // A timeout fails the test here instead of letting it continue with stale state.
        assertTrue(done.getAsBoolean());
    }

    private AlertDialog openActivation(String email, String order) {
        MainActivity.nextText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputEditText) dialog.findViewById(res.ViewIds.EMAIL_INPUT)).setText(email);
        ((TextInputEditText) dialog.findViewById(res.ViewIds.ORDER_INPUT)).setText(order);
        // The positive button runs the dialog's validation; the dialog is returned so the caller
        // can read its fields.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void theStandInRefusesTheCheckAndTheActivation() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the server file with the JDK's single-file source launcher, with stderr merged into
        // stdout so that a startup error becomes the first line read below and the port parse
        // fails on it.
        stub = new ProcessBuilder(java, "stubs/LicenceServerStub.java", "0").redirectErrorStream(true).start();
        String banner = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        // The port is the text after the last colon of the process's first output line.
        AcuiTestSupport.pointLicenceClientAt(Integer.parseInt(banner.substring(banner.lastIndexOf(':') + 1)));
        // Starting both scales at 1 makes the FAIL result's change to 0.4 and 1.6 observable.
        Equalizer.scaleA = Equalizer.scaleB = 1f;
        startScreen();

        await(() -> "FAIL".equals(MainActivity.resultTag) && Equalizer.scaleA == 0.4f);
        assertEquals(1.6f, Equalizer.scaleB, 0f);
        assertEquals(View.VISIBLE, MainActivity.layoutPrompt.getVisibility());

        AlertDialog dialog = openActivation("not-an-email", "12345");
        TextInputEditText email = dialog.findViewById(res.ViewIds.EMAIL_INPUT);
        // An invalid email sets an error on its field and keeps the dialog open.
        assertEquals("请输入有效的邮箱地址", email.getError().toString());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        dialog = openActivation("user@example.com", "12345");
        TextView tip = dialog.findViewById(res.ViewIds.TIP_TEXT);
        assertEquals("正在获取服务端资源..", tip.getText().toString());
        // Up to 100 steps of 100 ms main-looper time, which covers the 1 to 10 s delay before
        // activation starts.
        for (int ms = 0; ms < 10000 && !tip.getText().toString().startsWith("正在联网激活"); ms += 100) {
            AcuiTestSupport.idle(Duration.ofMillis(100)); // the activation starts after 1 to 10 s
        }
        assertTrue(tip.getText().toString().startsWith("正在联网激活"));
        // Either tag means the answer to the activation has been received.
        await(() -> "NULL".equals(MainActivity.resultTag) || "Email received".equals(MainActivity.resultTag));
        Thread.sleep(300);
        // The real sleep lets the socket thread deliver, and the 3 s of looper time run the UI
        // update it posts.
        AcuiTestSupport.idle(Duration.ofSeconds(3));
        assertEquals("订单号不存在或不正确！\n（或稍后重试）", tip.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.layoutPrompt.getVisibility());
        assertEquals(View.GONE, MainActivity.layoutResult.getVisibility());
        // A failed activation keeps the prompt layout and leaves the activation button usable for
        // another try.
        assertTrue(MainActivity.nextText.isEnabled());
    }

    @Test
    public void aPassFromTheServerShowsTheActivatedLayout() throws Exception {
        // A server written here, among the tests, that passes every check.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Accepts a single connection and answers "PASS" only to lines that start with "check",
        // sending nothing for others.
        Thread t = new Thread(() -> {
            try (Socket s = server.accept();
                 BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                 PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.startsWith("check")) out.print("PASS\n");
                    out.flush();
                }
            } catch (Exception ignored) {
            }
        });
        // As a daemon, the thread blocked in accept or readLine does not keep the test JVM alive.
        t.setDaemon(true);
        t.start();
        AcuiTestSupport.pointLicenceClientAt(server.getLocalPort());
        // The scales start at the FAIL values, so PASS resetting both to 1 can be seen.
        Equalizer.scaleA = 0.4f;
        Equalizer.scaleB = 1.6f;
        startScreen();
        await(() -> MainActivity.layoutResult.getVisibility() == View.VISIBLE);
        assertEquals(1f, Equalizer.scaleA, 0f);
        assertEquals(1f, Equalizer.scaleB, 0f);
        assertEquals(View.GONE, MainActivity.layoutPrompt.getVisibility());
    }

    @Test
    public void withNoServerTheClientGivesUpAndActivationSaysSo() throws Exception {
        // closedPort binds a port and releases it at once, so nothing listens there.
        AcuiTestSupport.pointLicenceClientAt(AcuiTestSupport.closedPort());
        startScreen();
        Thread.sleep(500); // the client's connect to the closed port fails at once
        // Waiting until the client reference clears confirms that the client gave up before
        // activation is tried.
        await(() -> MainActivity.getNetworkClient(activity) == null);
        openActivation("user@example.com", "12345");
        // With the client gone, activation reports the failed connection by toast and creates no
        // new client.
        assertEquals("无法连接到服务器", ShadowToast.getTextOfLatestToast());
        assertNull(MainActivity.getNetworkClient(activity));
    }
}
