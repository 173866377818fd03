package core;

import android.media.audiofx.AudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * The supplemental DAP effect (route 1). Its parameter protocol: a parameter is a 12-byte
 * little-endian header (command 0x0300000n, output device, module tag or count), the value the
 * module's ints. Gains travel in tenths of a dB.
 */
public final class SupplementalRoute {
    public static final EffectTypeId EFFECT_TYPE = new EffectTypeId(ExtensionLookup.DEFAULT_TYPE_UUID);
    /** EFFECT_TYPE_NULL: any implementation of the type. */
    public static final UUID DEFAULT_IMPLEMENTATION_UUID = UUID.fromString("ec7178ec-e5e1-4432-a3f4-4657e6795210");
    static final int CMD_SET_VALUES = 0x03000001;
    static final int CMD_CLEAR_PARAMETERS = 0x03000002;
    static final int CMD_CLEAR_ROUTE = 0x03000003;
    static final int TAG_PRE_EQ = 1;
    static final int TAG_POST_EQ = 2;
    static final int TAG_BASS_ENHANCER = 3;
    static final int TAG_ADVANCED = 4;
    static final int TAG_GAME = 5;

    public final AudioEffect effect;
    public final AudioEffectWrapper wrapper;
    public final boolean connected;
    public final String message;
    public final UUID typeUuid;
    public final UUID implementationUuid;
    public final SupplementalInfo info;
    public final int profileCount;

    public SupplementalRoute(AudioEffect effect, AudioEffectWrapper wrapper, boolean connected, String message,
            UUID typeUuid, UUID implementationUuid, SupplementalInfo info, int profileCount) {
        this.effect = effect;
        this.wrapper = wrapper;
        this.connected = connected;
        this.message = message;
        this.typeUuid = typeUuid;
        this.implementationUuid = implementationUuid;
        this.info = info;
        this.profileCount = profileCount;
    }

    public static byte[] buildCommand(int command, int device, int count) {
        return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(command).putInt(device).putInt(count).array();
    }

    /** A negative status is an engine error. */
    public static void checkStatus(String label, int status) {
        if (status < 0) {
            throw new IllegalStateException(label + " failed with status " + status);
        }
    }

    public static String describeError(Throwable error) {
        Throwable root = error;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        String message = root.getMessage();
        return message == null || message.trim().isEmpty()
                ? root.getClass().getSimpleName() : root.getClass().getSimpleName() + ": " + message.trim();
    }

    /** One module's values for the output device: the header is the parameter, the ints the value. */
    void setValues(int device, int tag, int[] values) {
        ByteBuffer value = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            value.putInt(v);
        }
        checkStatus("setValues(" + tag + ")", effect.setParameter(buildCommand(CMD_SET_VALUES, device, tag), value.array()));
    }

    void setEnabled(boolean enabled) {
        int status = effect.setEnabled(enabled);
        if (status != AudioEffect.SUCCESS) {
            throw new IllegalStateException("DAP setEnabled(" + enabled + ") failed without control, status " + status);
        }
    }

    /** DAP is no longer wanted on route 1: the device's parameters are dropped and DAP turns off. */
    public void clearParameters(int device) {
        if (!connected) {
            return;
        }
        checkStatus("clearParameters", wrapper.setParameter(CMD_CLEAR_PARAMETERS, buildCommand(CMD_CLEAR_PARAMETERS, device, 0)));
        setEnabled(false);
    }

    /** Leaving route 1: the whole route state for the device is reset and DAP turns off. */
    public void clearRoute(int device) {
        if (!connected) {
            return;
        }
        checkStatus("clearRoute", wrapper.setParameter(CMD_CLEAR_ROUTE, buildCommand(CMD_CLEAR_ROUTE, device, 0)));
        setEnabled(false);
    }
}
