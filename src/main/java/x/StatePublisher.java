package x;

import java.util.function.Consumer;

import com.lab.hxaudio.AdvancedAudioProcessingService;

/**
 * Runnable that dispatches on an index. Index 0 is posted to the main thread by
 * AdvancedAudioProcessingService.publishState and hands the published state to each of the
 * service's listeners.
 */
public final class StatePublisher implements Runnable {
    private final int index;
    private final Object value;

    public StatePublisher(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (index) {
            case 0:
                for (Object listener : AdvancedAudioProcessingService.listeners) {
                    ((Consumer<PublishedState>) listener).accept((PublishedState) value);
                }
                break;
            default:
                break;
        }
    }
}
