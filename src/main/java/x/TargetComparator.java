package x;

import java.util.Comparator;

/**
 * Comparator that dispatches on an index. Index 0 orders the effect targets of one group: the
 * targets carry no ordering key, so all compare equal and the stable sort keeps the order in which
 * the snapshot listed them.
 */
public final class TargetComparator implements Comparator<EffectTarget> {
    private final int index;

    public TargetComparator(int index) {
        this.index = index;
    }

    @Override
    public int compare(EffectTarget first, EffectTarget second) {
        return 0;
    }
}
