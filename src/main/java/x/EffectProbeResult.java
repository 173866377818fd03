package x;

/** What the onboarding detection found among the device's audio effects. */
public final class EffectProbeResult {
	/** Set when the effects could not be listed; the other fields are then unset. */
	public String errorMessage;
	/** True when an effect of the DAP type is present. */
	public boolean dapSupported;
	/** Number of audio effects the device lists. */
	public int effectCount;
	/** Name of the DAP effect, empty when there is none or it has no name. */
	public String dapLibraryName = "";
}
