package x;

/**
 * One effect target (an app's audio output) of the advanced processing. The service only holds,
 * groups and closes them; it reads nothing from them.
 */
public final class EffectTarget {
}
