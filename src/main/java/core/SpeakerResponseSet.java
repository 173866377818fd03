/*
 * Pairs a vendor name with its speaker response profiles, keeping the given array itself rather
 * than a copy.
 */
package core;

/** The speaker profiles of one vendor. */
public final class SpeakerResponseSet {
    public final String vendor;
    public final SpeakerResponseProfile[] profiles;

    public SpeakerResponseSet(String vendor, SpeakerResponseProfile[] profiles) {
        this.vendor = vendor;
        this.profiles = profiles;
    }
}
