package x;

import java.util.Collections;
import java.util.List;

/**
 * Snapshot that AdvancedAudioProcessingService publishes to its listeners: a state code, the key
 * of the scene or target it concerns and the items it holds. Code 0 with no key and no items is
 * idle.
 */
public final class PublishedState {
    public final int code;
    public final String key;
    public final List<?> items;

    public PublishedState(int code, String key, List<?> items) {
        this.code = code;
        this.key = key;
        this.items = items;
    }

    public static PublishedState idle() {
        return new PublishedState(0, "", Collections.emptyList());
    }
}
