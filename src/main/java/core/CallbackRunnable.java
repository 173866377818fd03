package core;

import com.lab.hxaudio.AudioControlForegroundService;

/**
 * Kind 2 hands a status text to a {@link StatusSink}; kind 3 is one refresh on the service's
 * executor: it applies the effects, then runs one more refresh if requests came in meanwhile.
 */
public final class CallbackRunnable implements Runnable {
    private final Object target;
    private final String text;
    private final int kind;

    public CallbackRunnable(Object target, String text, int kind) {
        this.target = target;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((StatusSink) target).onStatus(text);
            return;
        }
        if (kind == 3) {
            AudioControlForegroundService service = (AudioControlForegroundService) target;
            try {
                service.applyEffects(text);
            } finally {
                service.refreshRunning.set(false);
                if (service.refreshPending.getAndSet(false)) {
                    service.requestRefresh(text + "-pending");
                }
            }
        }
    }
}
