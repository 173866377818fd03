package x;

import java.util.Collections;
import java.util.List;

/**
 * Process-wide snapshot of the advanced-processing effect targets (a list of EffectTarget), as
 * ServiceRegistry.currentSnapshot holds it for AdvancedAudioProcessingService.
 */
public final class AudioEffectWrapper {
    public volatile List<?> targets = Collections.emptyList();
}
