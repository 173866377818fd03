package core;

import android.media.audiofx.AudioEffect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The standard vendor effect's parameter protocol: each command is a setParameter with the command
 * number as the parameter and its argument bytes as the value; the engine answers with a status
 * (0 = accepted).
 */
public final class MiSoundProtocol {
    /** Type UUID of the standard vendor effect. */
    public static final UUID TYPE_UUID = UUID.fromString("3783c334-d3a0-4d13-874f-0032e5fb80e2");
    /** Selects the protocol version; an engine that lacks it rejects the command. */
    static final int CMD_SET_PROTOCOL_VERSION = 1;

    private MiSoundProtocol() {
    }

    public static final class Result {
        public final int status;

        Result(int status) {
            this.status = status;
        }
    }

    public static AudioEffect.Descriptor findDescriptor() {
        return ExtensionLookup.find(new EffectTypeId(TYPE_UUID));
    }

    public static AudioEffect createEffect() {
        AudioEffect.Descriptor descriptor = findDescriptor();
        if (descriptor == null) {
            throw new IllegalStateException("Standard effect is not present");
        }
        return ExtensionLookup.create(descriptor.type, descriptor.uuid, 0);
    }

    /** Throws when the engine does not accept the protocol version. */
    public static void probe(AudioEffectWrapper wrapper, int version) {
        byte[] value = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(version).array();
        checkStatus("CMD_SET_PROTOCOL_VERSION(" + version + ")",
                setParameter(wrapper, CMD_SET_PROTOCOL_VERSION, value).status);
    }

    public static Result setParameter(AudioEffectWrapper wrapper, int command, byte[] value) {
        return new Result(wrapper.setParameter(command, value));
    }

    /** UTF-8 bytes, with a closing NUL when the engine expects a C string. */
    public static byte[] encodeString(String text, boolean nulTerminated) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (!nulTerminated) {
            return bytes;
        }
        byte[] terminated = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, terminated, 0, bytes.length);
        return terminated;
    }

    public static void checkStatus(String label, int status) {
        if (status != AudioEffect.SUCCESS) {
            throw new IllegalStateException(label + " failed with status " + status);
        }
    }
}
