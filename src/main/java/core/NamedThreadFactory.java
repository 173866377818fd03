/*
 * Creates daemon threads named by kind, so the executor's threads do not block JVM shutdown.
 */
package core;

import java.util.concurrent.ThreadFactory;

/** Threads of the effect-apply executor (kind 0). */
public final class NamedThreadFactory implements ThreadFactory {
    private final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Kind 0 gets a fixed name; any other kind, such as 3, gives HXAudioWorker-3.
        Thread thread = new Thread(runnable, kind == 0 ? "HXAudioEffectApply" : "HXAudioWorker-" + kind);
        thread.setDaemon(true);
        return thread;
    }
}
