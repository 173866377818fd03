package res;

/**
 * Set while the acui main screen is alive; the foreground engine wires the screen's controls and
 * the tile acts on them only then.
 */
public final class FeatureFlags {
    public static boolean ENABLED = false;
}
