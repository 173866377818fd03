/*
 * Holds everything one apply pass needs as public mutable fields, with no checks and no defaults
 * beyond Java's own, and turns a few of them into a one-line summary for logging.
 */
package core;

/** Everything one apply pass sends to the effects, worked out from preferences and the output. */
public final class EffectState {
    public int route;
    public int scene;
    public int outputDevice;
    /**
     * Media volume as a percent; describe prints it with a trailing % sign.
     */
    public int mediaVolume;
    public boolean dolbyRoute;
    public boolean dapActive;
    public boolean eqOnly;
    public boolean dynamicActive;
    public boolean bypassed;
    public boolean misoundEffectEnabled;
    public boolean dolbyEffectEnabled;
    public boolean dynamicEffectEnabled;
    public boolean dapControlAvailable;
    public boolean dynamicControlAvailable;
    public boolean autoPostEq;
    public boolean speakerResponseEnabled;
    public boolean smartLoudnessEnabled;
    public boolean presetApplied;
    public boolean presetModified;
    public boolean inputGainEnabled;
    public float inputGainDb;
    public float channelBalanceDb;
    public String packageName;
    public String appLabel;
    public String presetId;
    public String routeDescription;
    /**
     * Arrays and config objects are stored by reference and nothing here copies them, so changing
     * one after handing it over also changes this state.
     */
    public float[] dapPreGains;
    public float[] dapPostGains;
    public float[] preFrequencies;
    public float[] preGains;
    public float[] postFrequencies;
    public float[] postGains;
    public BassEnhancerConfig bassEnhancer;
    public DolbyAdvancedConfig dolbyAdvanced;
    public GameDapConfig gameDap;
    public AdvancedProcessingConfig advancedConfig;
    public CompressorConfig compressor;

    /**
     * The route label comes from dolbyRoute, not from the route field, and the device prints in
     * hex, so device 2 shows as 0x2; null strings such as packageName print as "null".
     */
    public static String describe(EffectState state) {
        if (state == null) {
            return "state=null";
        }
        return "route=" + (state.dolbyRoute ? "DAP" : "STANDARD")
                + " scene=" + DeviceRouteUtils.sceneName(state.scene)
                + " device=0x" + Integer.toHexString(state.outputDevice)
                + " dap=" + state.dapActive
                + " dynamic=" + state.dynamicActive
                + " bypassed=" + state.bypassed
                + " volume=" + state.mediaVolume + "%"
                + " app=" + state.packageName
                + " chain=" + state.routeDescription;
    }
}
