/*
 * Keeps a line-based TCP connection to a fixed host and port and reports incoming lines and status
 * text to a SocketListener. connect starts a thread that opens the socket, sends the device model
 * and an order check, and starts a one-second heartbeat. That thread then blocks reading lines
 * until the stream ends or the client disconnects. The connecting and connected flags are checked
 * before each transition. A lost link or failed send disconnects and schedules a retry ten seconds
 * later. Blocking work runs on new threads or single-thread schedulers through SocketTask.
 */
package com.lab.hxaudio.framework_info;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lab.hxaudio.acui.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketClient {


    private final String host;

    private final int port;

    private final SocketListener listener;

    private final Context context;

    /**
     * connected is true from a successful socket open until disconnect, and connecting is true
     * from connect until the socket opens or fails. Both are read from caller, reader, scheduler
     * and sender threads, which is why they are atomic.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    private final AtomicBoolean connecting = new AtomicBoolean(false);

    private Socket socket;
    private BufferedWriter writer;
    private BufferedReader reader;

    private ScheduledExecutorService heartbeatExecutor;
    private ScheduledExecutorService reconnectExecutor;
    private static final String LOG_TAG = "SocketClient";
    /**
     * Delay before the retry that scheduleReconnect sets up after a failure.
     */
    private static final int RECONNECT_DELAY_SECONDS = 10;
    private static final int HEARTBEAT_DELAY_SECONDS = 1;

    public SocketClient(SocketListener listener, String host, int port, Context context) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    // Entry points used by SocketTask and the message sending task
    public static void heartbeatTask(SocketClient client) {
        client.sendHeartbeat();
    }

    public static void retryConnect(SocketClient client) {
        client.tryReconnect();
    }

    public static void connectTask(SocketClient client) {
        client.runConnection();
    }

    public static void disconnectTask(SocketClient client) {
        client.closeConnection();
    }

    public static void sendRawTask(SocketClient client, String message) {
        client.sendRaw(message);
    }


    private void runConnection() {
        try {
            Log.d("SocketClient", "\u6b63\u5728\u8fde\u63a5\u670d\u52a1\u5668...");
            // Blocks until the TCP handshake finishes or fails; an IOException here reaches the
            // catch with connecting still true.
            socket = new Socket(host, port);

            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            // The flags are set before sendBuildInfo because sendMessage refuses to send while
            // connected is false.
            connected.set(true);
            connecting.set(false);
            Log.d("SocketClient", "\u8fde\u63a5\u6210\u529f");
            sendBuildInfo();
            sendOrderCheck();
            startHeartbeat();

            // Shuts down any pending retry scheduler now that the link is up.
            cancelReconnect();
            listener.onHearingTestReset();

            String msg;

            // connected is checked before each read, but a disconnect from another thread ends the
            // loop only when readLine returns or throws after the socket is closed.
            while (connected.get() && (msg = reader.readLine()) != null) {

                Log.d("SocketClient", "\u6536\u5230: " + msg);
                // Each received line is stored in the shared static field before the listener sees
                // it.
                MainActivity.resultTag = msg;
                listener.onHearingTestMessage(msg);

            }
        } catch (IOException e) {
            // A connect that failed leaves connecting set, which would refuse every later connect:
            // it is cleared, reported and retried like a lost connection.
            if (connecting.getAndSet(false)) {
                listener.onHearingTestFinished("\u8fde\u63a5\u9519\u8bef: " + e.getMessage());
                scheduleReconnect();
                return;
            }
            // After a deliberate disconnect connected is already false, so the exception from the
            // closed socket ends the thread without scheduling a retry.
            if (!connected.get()) return;

            Log.e("SocketClient", "\u8fde\u63a5\u9519\u8bef", e);
            listener.onHearingTestFinished("\u8fde\u63a5\u9519\u8bef: " + e.getMessage());
            handleConnectionLost();
        } finally {
            // Handles the server closing the stream: readLine returns null with connected still
            // true, so the loss path runs here.
            if (connected.get()) {
                handleConnectionLost();
            }
        }
    }

    public boolean isConnected() {
        return connected.get();
    }

    public void connect() {

        // A second call while a connect is pending or the link is up only logs a warning.
        if (connected.get() || connecting.get()) {
            Log.w("SocketClient", "\u5df2\u8fde\u63a5\u6216\u6b63\u5728\u8fde\u63a5\u4e2d");
            return;
        }
        connecting.set(true);
        new Thread(new SocketTask(this, 2)).start();
    }

    public void disconnect() {
        // getAndSet lets only the first of several concurrent disconnects close the socket; later
        // ones see false and return.
        if (!connected.getAndSet(false)) return;
        connecting.set(false);
        new Thread(new SocketTask(this, 3)).start();
    }

    private void handleConnectionLost() {
        disconnect();
        scheduleReconnect();
    }

    private void cancelReconnect() {
        ExecutorService service = reconnectExecutor;
        if (service != null) {
            service.shutdownNow();
            reconnectExecutor = null;
        }
    }

    private void scheduleReconnect() {
        // A new scheduler is created only when none exists or the last one was shut down, so
        // repeated failures while one exists add no extra retry.
        if (reconnectExecutor == null || reconnectExecutor.isShutdown()) {
            reconnectExecutor = Executors.newSingleThreadScheduledExecutor();
            reconnectExecutor.schedule(new SocketTask(this, 1),
                    RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void startHeartbeat() {
        // Shuts down an earlier heartbeat scheduler first so a reconnect does not leave two of
        // them running.
        if (heartbeatExecutor != null && !heartbeatExecutor.isShutdown()) {
            heartbeatExecutor.shutdownNow();
        }
        heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first check runs after one second, and each later one runs one second after the
        // previous run finishes.
        heartbeatExecutor.scheduleWithFixedDelay(new SocketTask(this, 0),
                HEARTBEAT_DELAY_SECONDS, HEARTBEAT_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    private void stopHeartbeat() {
        ExecutorService service = heartbeatExecutor;
        if (service != null) {
            service.shutdownNow();
            heartbeatExecutor = null;
        }
    }

    private void tryReconnect() {
        if (!connected.get() && !connecting.get()) {
            Log.d("SocketClient", "\u5c1d\u8bd5\u91cd\u65b0\u8fde\u63a5...");
            connect();
        }
    }

    private void sendHeartbeat() {
        if (connected.get()) {
            sendOrderCheck();
        }
    }

    private void sendOrderCheck() {
        String orderKey = SettingsStore.getString(context, "ORDER_KEY", "");
        // The check, with the stored order key appended, is sent only while the activity's
        // nextText control is enabled.
        if (MainActivity.nextText.isEnabled()) {
            sendMessage("check" + orderKey);
        }
    }

    private void sendBuildInfo() {
        sendMessage("BUILD - " + Build.MODEL);
    }

    public void sendMessage(String message) {
        if (!connected.get()) {
            Log.e("SocketClient", "\u53d1\u9001\u5931\u8d25: \u672a\u8fde\u63a5");
            listener.onHearingTestFinished("\u672a\u8fde\u63a5\u5230\u670d\u52a1\u5668");
            scheduleReconnect();
            return;
        }

        // Each send gets its own thread, so two sends have no guaranteed order on the wire.
        new Thread(() -> sendRawTask(this, message)).start();
    }

    private void sendRaw(String message) {
        try {
            Log.d("SocketClient", "\u53d1\u9001: " + message);
            // A newline ends each message, matching the line framing the reader uses for incoming
            // data.
            writer.write(message + "\n");
            writer.flush();
        } catch (Exception e) {
            Log.e("SocketClient", "\u53d1\u9001\u6d88\u606f\u9519\u8bef", e);
            listener.onHearingTestFinished("\u53d1\u9001\u6d88\u606f\u9519\u8bef: " + e.getMessage());
            // A write failure is treated as a lost link, which means a disconnect followed by a
            // delayed retry.
            handleConnectionLost();
        }
    }

    private void closeConnection() {
        try {
            Log.d("SocketClient", "\u6b63\u5728\u65ad\u5f00\u8fde\u63a5...");
            // The heartbeat stops before the streams close so it does not keep scheduling writes
            // to a closed writer.
            stopHeartbeat();

            if (writer != null) writer.close();
            if (reader != null) reader.close();
            if (socket != null) socket.close();

            Log.d("SocketClient", "\u8fde\u63a5\u5df2\u5173\u95ed");
            listener.onHearingTestFinished("\u8fde\u63a5\u5df2\u5173\u95ed");

        } catch (IOException e) {
            Log.e("SocketClient", "\u65ad\u5f00\u8fde\u63a5\u9519\u8bef", e);
            listener.onHearingTestFinished("\u65ad\u5f00\u8fde\u63a5\u9519\u8bef: " + e.getMessage());
        } finally {
            // Runs even when a close throws, shutting down whatever retry scheduler exists at that
            // moment.
            cancelReconnect();
        }
    }

}
