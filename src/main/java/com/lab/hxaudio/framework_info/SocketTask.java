/*
 * Wraps one SocketClient operation as a Runnable for threads and schedulers, chosen by taskId: 0
 * is the heartbeat, 1 a reconnect attempt, 2 the connection run, and any other value a disconnect.
 */
package com.lab.hxaudio.framework_info;

public final class SocketTask implements Runnable {
    public final int taskId;
    public final SocketClient client;

    public SocketTask(SocketClient client, int taskId) {
        this.taskId = taskId;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                SocketClient.heartbeatTask(client);
                return;
            case 1:
                SocketClient.retryConnect(client);
                return;
            case 2:
                SocketClient.connectTask(client);
                return;
            // Any id outside 0 to 2 falls through to disconnect; SocketClient passes 3 for this
            // case.
            default:
                SocketClient.disconnectTask(client);
                return;
        }
    }
}
