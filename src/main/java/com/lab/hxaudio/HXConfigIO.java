/*
 * Reads and writes a small binary settings file behind an Android content Uri, holding equalizer
 * gains and other typed key/value entries. On disk the file is an optional 4-byte printable ASCII
 * tag, a fixed magic int, a payload starting with a version int, and then a big-endian CRC32 of
 * that payload. readContainer checks the magic and the CRC, then decodes either the version 1
 * layout (one gain array plus a switch byte) or the version 2 typed map into an HxContainer.
 * writeContainerTagged does the reverse and always emits version 2. The gain helpers are thin
 * wrappers that build or query a container under fixed keys, and the optional tag of the last read
 * is kept per thread.
 */
package com.lab.hxaudio;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Static-only codec. The only state shared between calls is the per-thread tag of the last read,
 * so a caller must use getExtraTag on the same thread, after readContainer.
 */
public final class HXConfigIO {

    /**
     * Fixed keys used by the gain helpers. A version 1 file is mapped onto KEY_GAINS and
     * KEY_GAIN_SWITCH only, so the left and right keys can only come from a version 2 file.
     */
    public static final String KEY_GAINS = "eq.gains";
    public static final String KEY_GAINS_LEFT = "eq.gains.L";
    public static final String KEY_GAINS_RIGHT = "eq.gains.R";
    public static final String KEY_GAIN_SWITCH = "gain.switch";
    private static final String TAG = "HXConfigIO";
    /**
     * Printed by logContainer in place of a null extra tag.
     */
    private static final String NO_TAG = "<none>";
    /**
     * Big-endian int that must follow the optional tag. readContainer compares the first int
     * against it to tell whether the file starts with a tag or with the magic itself.
     */
    private static final int MAGIC = 0x48584346; // 'HXCF'
    /**
     * Byte size of the CRC32 trailer written after the payload.
     */
    private static final int TRAILER_SIZE = 4; // CRC32
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    // Types
    private static final byte TYPE_INT = 0x00;
    /**
     * Type codes written as one byte before each version 2 value. writeValue and readValue must
     * agree on them, and any byte not listed makes readValue throw.
     */
    private static final byte TYPE_LONG = 0x01;
    private static final byte TYPE_FLOAT = 0x02;
    private static final byte TYPE_DOUBLE = 0x03;
    private static final byte TYPE_BOOLEAN = 0x04; // 1 byte (0/1)
    private static final byte TYPE_STRING = 0x05; // len(int) + UTF-8 bytes
    private static final byte TYPE_BYTE_ARRAY = 0x06; // count(int) + bytes
    // arrays
    private static final byte TYPE_INT_ARRAY = 0x10;
    /**
     * Array codes: each array value is an int count followed by that many elements in the scalar
     * encoding. Items of a string array each carry their own int byte length.
     */
    private static final byte TYPE_LONG_ARRAY = 0x11;
    private static final byte TYPE_FLOAT_ARRAY = 0x12;
    private static final byte TYPE_DOUBLE_ARRAY = 0x13;
    private static final byte TYPE_BOOLEAN_ARRAY = 0x14;
    private static final byte TYPE_STRING_ARRAY = 0x15;
    // Versions
    private static final int VERSION_1 = 1;
    /**
     * Only version 2 is ever written. readContainer treats any version of 2 or above as the
     * version 2 map layout.
     */
    private static final int VERSION_2 = 2;
    /**
     * Holds the 4-character tag found by the latest readContainer on this thread, or null when
     * that file had none. It is cleared at the start of every read and set once the magic behind a
     * tag has matched, so it can still hold a tag when the read later fails on the CRC or on
     * decoding.
     */
    private static final ThreadLocal<String> lastExtraTag = new ThreadLocal<>();

    private HXConfigIO() {
    }

    /* ======================= L/R/Switch 专用 API ======================= */

    public static float[] readLeftGains(Context ctx, Uri uri, float[] def) throws IOException {
        // Each of these readers opens and parses the whole file anew. A missing key, or a value of
        // another type, yields def.
        HxContainer c = readContainer(ctx, uri);
        float[] left = c.getFloats(KEY_GAINS_LEFT, null);
        return (left != null) ? left : def;
    }

    public static float[] readRightGains(Context ctx, Uri uri, float[] def) throws IOException {
        HxContainer c = readContainer(ctx, uri);
        float[] right = c.getFloats(KEY_GAINS_RIGHT, null);
        return (right != null) ? right : def;
    }

    /**
     * 读取增益开关状态，缺失时返回 def。
     */
    public static boolean readGainSwitch(Context ctx, Uri uri, boolean def) throws IOException {
        // Version 1 files always produce this key, because readV1Container stores the switch byte
        // under it.
        HxContainer c = readContainer(ctx, uri);
        return c.getBoolean(KEY_GAIN_SWITCH, def);
    }

    /**
     * Reads the file, then logs every entry under the given log tag, or under the class tag when
     * tag is null. The extra tag is fetched right after the read on the same thread, which is what
     * lets the log show the prefix just parsed.
     */
    public static HxContainer readAndLogContainer(Context ctx, Uri uri, String tag) throws IOException {
        HxContainer c = readContainer(ctx, uri);
        logContainer((tag == null) ? TAG : tag, c, uri, getExtraTag());
        // 注意：getExtraTag() 仅在当前线程有效；如果你在非读线程里打印，显示为空是正常的。
        return c;
    }

    public static float[] readGains(Context ctx, Uri uri, float[] def) throws IOException {
        HxContainer c = readContainer(ctx, uri);
        float[] g = c.getFloats(KEY_GAINS, null);
        return (g != null) ? g : def;
    }

    /* ======================= v1 reader ======================= */

    private static HxContainer readV1Container(DataInputStream is) throws IOException {
        // Version 1 layout after the version int: a band count, that many floats, then one byte in
        // which any nonzero value means the switch is on. For example, a count of 3 reads 12 bytes
        // of floats and then the switch byte. The count is capped at 10000 before the array is
        // allocated.
        int countBands = is.readInt();
        if (countBands < 0 || countBands > 10000)
            throw new IllegalArgumentException("Bad band count: " + countBands);
        float[] gains = new float[countBands];
        for (int i = 0; i < countBands; i++) gains[i] = is.readFloat();
        boolean gainSwitch = is.readByte() != 0;

        // The result has exactly these two entries. Version 1 files therefore never supply left or
        // right gains, and readLeftGains falls back to its default.
        HxContainer c = new HxContainer();
        c.putFloats(KEY_GAINS, gains);
        c.putBoolean(KEY_GAIN_SWITCH, gainSwitch);
        return c;
    }

    /**
     * Produces a bounded, readable form for logs. Arrays show at most 64 elements (32 for string
     * arrays), followed by ", ..." when longer. Any exception while formatting becomes a
     * "<format-error ...>" text instead of propagating.
     */
    public static String formatValue(Object v) {
        if (v == null) return "null";
        try {

            if (v instanceof byte[]) {
                byte[] a = (byte[]) v;
                // Only the first 64 bytes are hex-dumped. A 100-byte array prints len=100, then 64
                // hex pairs and a closing "...]".
                int len = a.length, show = Math.min(64, len);
                String hex = toHex(a, 0, show);
                return "bytes[len=" + len + ", hex=" + hex + (len > show ? "...]" : "]");
            } else if (v instanceof int[]) {
                return formatInts((int[]) v, 64);
            } else if (v instanceof long[]) {
                return formatLongs((long[]) v, 64);
            } else if (v instanceof float[]) {
                return formatFloats((float[]) v, 64);
            } else if (v instanceof double[]) {
                return formatDoubles((double[]) v, 64);
            } else if (v instanceof boolean[]) {
                return formatBooleans((boolean[]) v, 64);
            } else if (v instanceof String[]) {
                return formatStrings((String[]) v, 32);
            } else if (v instanceof String) {
                String s = (String) v;
                // Strings longer than 200 chars are cut. A 250-char string prints its first 200
                // chars in quotes, followed by "... (len=250)".
                return (s.length() > 200) ? ("\"" + s.substring(0, 200) + "\"... (len=" + s.length() + ")")
                        : ("\"" + s + "\"");
            } else return String.valueOf(v);
        } catch (Throwable t) {
            return "<format-error " + t.getClass().getSimpleName() + ":" + t.getMessage() + ">";
        }
    }

    /**
     * The container holds only the plain gains and the switch, and it replaces the file contents.
     * Entries stored earlier, such as left and right gains, are not merged in and no longer
     * appear.
     */
    public static void writeGainsSwitch(Context ctx, Uri uri, float[] gains, boolean gainSwitch) throws IOException {
        HxContainer c = new HxContainer().putFloats(KEY_GAINS, gains).putBoolean(KEY_GAIN_SWITCH, gainSwitch);
        writeContainer(ctx, uri, c);
    }

    /**
     * Same as writeGainsSwitch, but the file is prefixed with a 4-character tag. The tag is
     * validated before the file is opened.
     */
    public static void writeGainsSwitchTagged(Context ctx, Uri uri, float[] gains, boolean gainSwitch, String extraTag)
            throws IOException {
        HxContainer c = new HxContainer().putFloats(KEY_GAINS, gains).putBoolean(KEY_GAIN_SWITCH, gainSwitch);
        writeContainerTagged(ctx, uri, c, extraTag);
    }

    /**
     * Splits the first int read from the file back into its four bytes in big-endian order, the
     * order in which they were written, and decodes them as US-ASCII. The result only counts as a
     * tag once the following int matches the magic.
     */
    private static String intToTag(int v) {
        byte b0 = (byte) ((v >>> 24) & 0xFF);
        byte b1 = (byte) ((v >>> 16) & 0xFF);
        byte b2 = (byte) ((v >>> 8) & 0xFF);
        byte b3 = (byte) (v & 0xFF);
        return new String(new byte[]{b0, b1, b2, b3}, StandardCharsets.US_ASCII);
    }

    /**
     * Casting the CRC32 value to int keeps its low 32 bits. These are the bits
     * DataOutputStream.writeInt stores, so the result compares directly with readIntBigEndian.
     */
    private static int crc32(byte[] data) {
        return crc32Range(data, 0, data.length);
    }

    private static int crc32Range(byte[] data, int off, int len) {
        CRC32 crc = new CRC32();
        crc.update(data, off, len);
        return (int) crc.getValue();
    }

    /**
     * Decodes the four bytes at off as a big-endian int, matching DataOutputStream.writeInt. The
     * caller must ensure that off + 3 lies inside the array.
     */
    private static int readIntBigEndian(byte[] a, int off) {
        return (((a[off] & 0xFF) << 24) |
                ((a[off + 1] & 0xFF) << 16) |
                ((a[off + 2] & 0xFF) << 8) |
                (a[off + 3] & 0xFF));
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked. A stream that ends early
     * throws EOFException instead of leaving part of dst unfilled.
     */
    private static void readFully(InputStream in, byte[] dst, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(dst, off, len);
            if (n < 0) throw new EOFException("Unexpected EOF");
            off += n;
            len -= n;
        }
    }

    /**
     * Drains the rest of the stream. readContainer calls it after the magic, so the result holds
     * the payload and trailer, plus any bytes that follow the trailer.
     */
    private static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(256);
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) baos.write(buf, 0, n);
        return baos.toByteArray();
    }

    /**
     * Steps, in order: clear the thread's extra tag; read the magic, or a tag and then the magic;
     * read the rest; verify the CRC trailer; dispatch on the version int at the start of the
     * verified payload. Format errors surface as IllegalArgumentException, a null stream as
     * IllegalStateException, and I/O failures as IOException. Both streams are closed in every
     * case.
     */
    public static HxContainer readContainer(Context ctx, Uri uri) throws IOException {
        lastExtraTag.set(null);
        ContentResolver cr = ctx.getContentResolver();
        InputStream in = null;
        DataInputStream dis = null;
        try {
            in = cr.openInputStream(uri);
            // ContentResolver.openInputStream can return null. That case is turned into an
            // exception here, so later reads never see a null stream.
            if (in == null) throw new IllegalStateException("openInputStream returned null");
            dis = new DataInputStream(in);

            int magic = dis.readInt();
            // If the first int is not the magic, it is taken as the 4-byte tag and the next int
            // must be the magic. A file starting with neither form is rejected. A file shorter
            // than 8 bytes ends in EOFException from readInt.
            if (magic != MAGIC) {
                // 可选的四字符前缀标签
                String tag = intToTag(magic);
                magic = dis.readInt();
                if (magic != MAGIC) {
                    throw new IllegalArgumentException("Not a HX config file (bad magic after tag)");
                }
                // The tag is recorded only after the magic behind it checks out.
                lastExtraTag.set(tag);
            }
            if (magic != MAGIC) {
                throw new IllegalArgumentException("Not a HX config file (bad magic)");
            }

            // rawAll excludes the tag and the magic, so the CRC covers only the version and the
            // entries, which is also exactly what the writer hashes.
            byte[] rawAll = readAllBytes(dis);
            if (rawAll.length < TRAILER_SIZE)
                throw new IllegalArgumentException("Corrupted HX file (too short)");

            // 尾部CRC校验；不匹配时向前寻找有效的CRC位置
            int crcPos = rawAll.length - TRAILER_SIZE;
            // The normal case takes the last 4 bytes as the stored CRC and everything before them
            // as the payload. A file holding only a matching trailer gives an empty payload, which
            // then fails with EOFException when the version is read.
            byte[] payload = Arrays.copyOf(rawAll, crcPos);
            int storedCrc = readIntBigEndian(rawAll, crcPos);
            int calcCrc = crc32(payload);
            // On a mismatch, the code searches backward for an earlier position whose 4 bytes
            // equal the CRC of everything before them, so files with extra bytes after a valid
            // trailer are still accepted. Example: 20 bytes with 3 extra trailing bytes fail at
            // offset 16 and match at offset 13. findTrailerOffset returns 17, the payload becomes
            // bytes 0 to 12, and the warning reports 3 trailing bytes.
            if (calcCrc != storedCrc) {
                int pos = findTrailerOffset(rawAll);
                if (pos <= 0) {
                    throw new IllegalArgumentException("CRC mismatch: expected " + storedCrc + " got " + calcCrc);
                }
                crcPos = pos - TRAILER_SIZE;
                payload = Arrays.copyOf(rawAll, crcPos);
                storedCrc = readIntBigEndian(rawAll, crcPos);
                calcCrc = crc32(payload);
                if (calcCrc != storedCrc) {
                    throw new IllegalArgumentException("CRC mismatch after trim: expected " + storedCrc + " got " + calcCrc);
                }
                Log.w("HXConfigIO", "CRC fixed by trimming tail; trailing bytes=" + (rawAll.length - pos));
            }

            // Decoding reads only from the verified payload copy. A payload shorter than its
            // declared contents ends in EOFException, and bytes left over after the last entry are
            // ignored.
            DataInputStream ps = new DataInputStream(new ByteArrayInputStream(payload));
            int version = ps.readInt();
            if (version == VERSION_1) {
                return readV1Container(ps);
            } else if (version >= VERSION_2) {
                return readV2Container(ps);
            } else {
                throw new IllegalArgumentException("Unsupported version: " + version);
            }
        } finally {
            // Closing in afterwards covers the case where the DataInputStream wrapper was never
            // created.
            closeQuietly(dis);
            closeQuietly(in);
        }
    }

    /**
     * Upper bound on array element counts read from version 2 data. It is applied before each
     * array is allocated.
     */
    private static void checkArrayCount(int n) {
        if (n < 0 || n > 10_000_000) throw new IllegalArgumentException("Bad array count: " + n);
    }

    /**
     * Version 2 layout: an int entry count from 0 to 1,000,000, then for each entry an unsigned
     * 16-bit key length, the UTF-8 key, one type byte and the value. Entries go into the
     * container's live map in file order. A repeated key replaces the earlier value but keeps the
     * earlier position, as LinkedHashMap does.
     */
    private static HxContainer readV2Container(DataInputStream ps) throws IOException {
        HxContainer c = new HxContainer();
        int entries = ps.readInt();
        if (entries < 0 || entries > 1_000_000)
            throw new IllegalArgumentException("Bad entry count: " + entries);
        for (int i = 0; i < entries; i++) {
            int keyLen = readKeyLength(ps);
            if (keyLen < 0) keyLen = 0;
            byte[] keyBytes = new byte[keyLen];
            readFully(ps, keyBytes, 0, keyLen);
            String key = new String(keyBytes, UTF8);
            byte type = ps.readByte();
            Object val = readValue(ps, type);
            c.getEntries().put(key, val);
        }
        return c;
    }

    /**
     * Unsigned 16-bit read, so key lengths range from 0 to 65535, matching the writer's limit.
     */
    private static int readKeyLength(DataInputStream is) throws IOException {
        return is.readUnsignedShort();
    }

    /**
     * Reads one value in the layout chosen by its type byte. Counts and lengths are checked before
     * allocation: at most 64 MiB for strings and byte arrays, and at most 10,000,000 elements for
     * the other arrays. Any other type byte throws.
     */
    private static Object readValue(DataInputStream is, byte type) throws IOException {
        switch (type) {
            case TYPE_INT: {
                return is.readInt();
            }
            case TYPE_LONG: {
                return is.readLong();
            }
            case TYPE_FLOAT: {
                return is.readFloat();
            }
            case TYPE_DOUBLE: {
                return is.readDouble();
            }
            case TYPE_BOOLEAN: {
                // Any nonzero byte reads as true; only 0 is false.
                return is.readByte() != 0;
            }
            case TYPE_STRING: {
                // A string is stored as an int byte length followed by UTF-8 bytes. Invalid UTF-8
                // sequences decode to replacement characters rather than failing.
                int len = is.readInt();
                if (len < 0 || len > 64 * 1024 * 1024)
                    throw new IllegalArgumentException("Bad string length: " + len);
                byte[] buf = new byte[len];
                readFully(is, buf, 0, len);
                return new String(buf, UTF8);
            }
            case TYPE_BYTE_ARRAY: {
                int len = is.readInt();
                if (len < 0 || len > 64 * 1024 * 1024)
                    throw new IllegalArgumentException("Bad bytes length: " + len);
                byte[] v = new byte[len];
                readFully(is, v, 0, len);
                return v;
            }
            case TYPE_INT_ARRAY: {
                int n = is.readInt();
                checkArrayCount(n);
                int[] a = new int[n];
                for (int i = 0; i < n; i++) a[i] = is.readInt();
                return a;
            }
            case TYPE_LONG_ARRAY: {
                int n = is.readInt();
                checkArrayCount(n);
                long[] a = new long[n];
                for (int i = 0; i < n; i++) a[i] = is.readLong();
                return a;
            }
            case TYPE_FLOAT_ARRAY: {
                int n = is.readInt();
                checkArrayCount(n);
                float[] a = new float[n];
                for (int i = 0; i < n; i++) a[i] = is.readFloat();
                return a;
            }
            case TYPE_DOUBLE_ARRAY: {
                int n = is.readInt();
                checkArrayCount(n);
                double[] a = new double[n];
                for (int i = 0; i < n; i++) a[i] = is.readDouble();
                return a;
            }
            case TYPE_BOOLEAN_ARRAY: {
                int n = is.readInt();
                checkArrayCount(n);
                boolean[] a = new boolean[n];
                for (int i = 0; i < n; i++) a[i] = is.readByte() != 0;
                return a;
            }
            case TYPE_STRING_ARRAY: {
                int n = is.readInt();
                checkArrayCount(n);
                String[] a = new String[n];
                for (int i = 0; i < n; i++) {
                    // Each string item has its own length prefix. An empty item reads back as "",
                    // which is also how the writer stores a null item.
                    int len = is.readInt();
                    if (len < 0 || len > 64 * 1024 * 1024)
                        throw new IllegalArgumentException("Bad string item length: " + len);
                    byte[] s = new byte[len];
                    readFully(is, s, 0, len);
                    a[i] = new String(s, UTF8);
                }
                return a;
            }
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
    }

    /**
     * Swallows every Throwable from close, so a cleanup failure inside a finally block does not
     * replace the exception already leaving the try block.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) try {
            c.close();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Searches backward from the last 4 bytes, over at most 1 MiB of offsets, for a position j
     * whose big-endian int equals the CRC32 of all[0..j). It returns j + 4, the end of that
     * trailer, or -1 when nothing matches or the data is shorter than 8 bytes.
     */
    private static int findTrailerOffset(byte[] all) {
        int n = all.length;
        if (n < 4 + 4) return -1;
        int crcPos = n - 4;
        int maxBack = Math.min(crcPos, 1 << 20);
        for (int back = 0; back <= maxBack; back++) {
            int j = crcPos - back;
            if (j < 0) break;
            int stored = readIntBigEndian(all, j);
            int calc = crc32Range(all, 0, j);
            if (calc == stored) return j + 4;
        }
        return -1;
    }

    /**
     * Writes the type byte and then the value, mirroring readValue case by case. The boxed type
     * decides the code, so an Integer and a Long holding the same number are stored differently
     * and must be read back with the matching getter.
     */
    private static void writeValue(DataOutputStream os, Object v) throws IOException {
        if (v instanceof Integer) {
            os.writeByte(TYPE_INT);
            os.writeInt((Integer) v);
        } else if (v instanceof Long) {
            os.writeByte(TYPE_LONG);
            os.writeLong((Long) v);
        } else if (v instanceof Float) {
            os.writeByte(TYPE_FLOAT);
            os.writeFloat((Float) v);
        } else if (v instanceof Double) {
            os.writeByte(TYPE_DOUBLE);
            os.writeDouble((Double) v);
        } else if (v instanceof Boolean) {
            os.writeByte(TYPE_BOOLEAN);
            os.writeByte(((Boolean) v) ? 1 : 0);
        } else if (v instanceof String) {
            // The length written is the UTF-8 byte count, not the char count, so a character
            // outside ASCII takes 2 to 4 bytes.
            byte[] b = ((String) v).getBytes(UTF8);
            os.writeByte(TYPE_STRING);
            os.writeInt(b.length);
            os.write(b);
        } else if (v instanceof byte[]) {
            byte[] b = (byte[]) v;
            os.writeByte(TYPE_BYTE_ARRAY);
            os.writeInt(b.length);
            os.write(b);
        } else if (v instanceof int[]) {
            int[] a = (int[]) v;
            os.writeByte(TYPE_INT_ARRAY);
            os.writeInt(a.length);
            for (int x : a) os.writeInt(x);
        } else if (v instanceof long[]) {
            long[] a = (long[]) v;
            os.writeByte(TYPE_LONG_ARRAY);
            os.writeInt(a.length);
            for (long x : a) os.writeLong(x);
        } else if (v instanceof float[]) {
            float[] a = (float[]) v;
            os.writeByte(TYPE_FLOAT_ARRAY);
            os.writeInt(a.length);
            for (float x : a) os.writeFloat(x);
        } else if (v instanceof double[]) {
            double[] a = (double[]) v;
            os.writeByte(TYPE_DOUBLE_ARRAY);
            os.writeInt(a.length);
            for (double x : a) os.writeDouble(x);
        } else if (v instanceof boolean[]) {
            boolean[] a = (boolean[]) v;
            os.writeByte(TYPE_BOOLEAN_ARRAY);
            os.writeInt(a.length);
            for (boolean x : a) os.writeByte(x ? 1 : 0);
        } else if (v instanceof String[]) {
            String[] a = (String[]) v;
            os.writeByte(TYPE_STRING_ARRAY);
            os.writeInt(a.length);
            for (String s : a) {
                // A null element is written as an empty string, so it reads back as "" rather than
                // null.
                byte[] b = (s == null) ? new byte[0] : s.getBytes(UTF8);
                os.writeInt(b.length);
                os.write(b);
            }
        } else {
            throw new IllegalArgumentException("Unsupported value type: " + v.getClass());
        }
    }

    /**
     * Returns the value left by the latest readContainer on the calling thread: the parsed tag, or
     * null when the file had none or no read has run on this thread.
     */
    public static String getExtraTag() {
        return lastExtraTag.get();
    }

    /**
     * Accepts only four characters whose bytes all lie in the printable range 0x20 to 0x7E. For
     * example, "EQ01" passes, "EQ1" throws at the length check, and a string containing a tab
     * throws at the range check.
     */
    private static byte[] encodeExtraTag(String tag) {
        if (tag.length() != 4) throw new IllegalArgumentException("extraTag must be exactly 4 characters");
        byte[] b = tag.getBytes(StandardCharsets.US_ASCII);
        if (b.length != 4) throw new IllegalArgumentException("extraTag must be ASCII of length 4");
        for (byte x : b) if (x < 0x20 || x > 0x7E)
            throw new IllegalArgumentException("extraTag contains non-printable ASCII");
        return b;
    }

    /**
     * 将容器写回；extraTag 为 null 或空则不写四字符前缀。
     */
    public static void writeContainerTagged(Context ctx, Uri uri, HxContainer c, String extraTag) throws IOException {
        // 组装 payload
        ByteArrayOutputStream payloadBos = new ByteArrayOutputStream(512);
        // The payload is built fully in memory first. Its CRC is therefore known before the file
        // is opened, and an unsupported value type fails before anything on disk is touched.
        DataOutputStream ps = new DataOutputStream(payloadBos);
        try {
            ps.writeInt(VERSION_2);
            Map<String, Object> map = c.getEntries();
            // The entry count comes from the map's size, and each key is written as an unsigned
            // 16-bit length plus UTF-8 bytes. A null key is stored as an empty key, and a key over
            // 65535 bytes throws before any output reaches the file.
            ps.writeInt(map.size());
            for (Map.Entry<String, Object> e : map.entrySet()) {
                String key = e.getKey();
                Object v = e.getValue();
                byte[] kb = (key == null ? "" : key).getBytes(UTF8);
                if (kb.length > 65535) throw new IllegalArgumentException("Key too long: " + key);
                ps.writeShort(kb.length);
                ps.write(kb);
                writeValue(ps, v);
            }
            ps.flush();
        } finally {
            closeQuietly(ps);
        }
        byte[] payload = payloadBos.toByteArray();
        // The CRC covers the version and entries only. The tag and magic written before the
        // payload lie outside the check, matching the read side.
        int crc = crc32(payload);

        // Validates the tag here, before the file is opened and truncated, so a bad tag throws
        // while the existing file is still intact.
        if (extraTag != null && !extraTag.isEmpty()) encodeExtraTag(extraTag);

        // 优先 rwt；拿不到文件描述符时回退 wt，再回退 w
        ContentResolver cr = ctx.getContentResolver();
        ParcelFileDescriptor pfd = null;
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        boolean ok = false;
        try {
            try {
                // "rwt" yields a descriptor whose channel can be truncated and synced. If the
                // provider returns null or throws, pfd stays null and the stream path below is
                // used.
                pfd = cr.openFileDescriptor(uri, "rwt");
            } catch (Exception e) {
                pfd = null;
            }
            // The fallback runs when openFileDescriptor returns null or throws. An exception
            // thrown by any write here propagates out of this method.
            if (pfd != null) {
                fos = new FileOutputStream(pfd.getFileDescriptor());
                // Truncating and rewinding the channel explicitly makes the new bytes start at
                // offset 0, with nothing from the old file left after the trailer.
                fos.getChannel().truncate(0);
                fos.getChannel().position(0);
                // Bytes go out in the order optional tag, magic, payload, CRC, which is exactly
                // the order readContainer expects.
                dos = new DataOutputStream(new BufferedOutputStream(fos, 16 * 1024));

                if (extraTag != null && !extraTag.isEmpty()) {
                    byte[] tag = encodeExtraTag(extraTag);
                    dos.write(tag); // 4字节
                }

                dos.writeInt(MAGIC);
                dos.write(payload);
                dos.writeInt(crc);
                dos.flush();
                // sync forces the written bytes to the storage device before ok is set. The
                // fallback path below has no such step.
                fos.getFD().sync();
                ok = true;
            }
        } finally {
            // Closing the buffered wrapper flushes it and closes fos. The remaining closes cover
            // partly built chains and the descriptor itself.
            closeQuietly(dos);
            closeQuietly(fos);
            if (pfd != null) try {
                pfd.close();
            } catch (Throwable ignore) {
            }
        }

        // 兜底路径：wt，失败再用 w
        if (!ok) {
            // Reached only when no descriptor was obtained, since ok becomes true only at the end
            // of the descriptor path.
            OutputStream out = null;
            DataOutputStream os2 = null;
            try {
                try {
                    // If opening with "wt" throws, "w" is tried instead. That mode does not
                    // request truncation, so old bytes may remain after the new trailer;
                    // readContainer's backward CRC search can skip them.
                    out = cr.openOutputStream(uri, "wt");
                } catch (Throwable t1) {
                    // 再兜底 w
                    out = cr.openOutputStream(uri, "w");
                }
                // openOutputStream can return null, which is turned into an exception before any
                // write.
                if (out == null) throw new IllegalStateException("openOutputStream returned null");
                os2 = new DataOutputStream(new BufferedOutputStream(out, 16 * 1024));

                if (extraTag != null && !extraTag.isEmpty()) {
                    byte[] tag = encodeExtraTag(extraTag);
                    os2.write(tag);
                }

                os2.writeInt(MAGIC);
                os2.write(payload);
                os2.writeInt(crc);
                os2.flush();
            } finally {
                closeQuietly(os2);
                closeQuietly(out);
            }
        }
    }

    /**
     * Untagged write: the file begins directly with the magic.
     */
    public static void writeContainer(Context ctx, Uri uri, HxContainer c) throws IOException {
        writeContainerTagged(ctx, uri, c, null);
    }

    /**
     * Writes only left and right gains, so a plain gain array or a switch stored earlier is not
     * kept.
     */
    public static void writeStereoGains(Context ctx, Uri uri, float[] left, float[] right) throws IOException {
        HxContainer c = new HxContainer().putFloats(KEY_GAINS_LEFT, left).putFloats(KEY_GAINS_RIGHT, right);
        writeContainer(ctx, uri, c);
    }

    /**
     * Left and right are always stored, while plain gains and the switch are stored only when
     * non-null. A null Boolean therefore means "leave the switch out", not false.
     */
    public static void writeAllGains(Context ctx, Uri uri, float[] left, float[] right, float[] gains, Boolean gainSwitch) throws IOException {
        HxContainer c = new HxContainer().putFloats(KEY_GAINS_LEFT, left).putFloats(KEY_GAINS_RIGHT, right);
        if (gains != null) c.putFloats(KEY_GAINS, gains);
        if (gainSwitch != null) c.putBoolean(KEY_GAIN_SWITCH, gainSwitch);
        writeContainer(ctx, uri, c);
    }

    /**
     * Same as writeAllGains, but the file is prefixed with the given 4-character tag.
     */
    public static void writeAllGainsTagged(Context ctx, Uri uri, float[] left, float[] right, float[] gains, Boolean gainSwitch, String extraTag) throws IOException {
        HxContainer c = new HxContainer().putFloats(KEY_GAINS_LEFT, left).putFloats(KEY_GAINS_RIGHT, right);
        if (gains != null) c.putFloats(KEY_GAINS, gains);
        if (gainSwitch != null) c.putBoolean(KEY_GAIN_SWITCH, gainSwitch);
        writeContainerTagged(ctx, uri, c, extraTag);
    }

    /**
     * Immutable holder for two arrays, which are stored as given and not copied.
     */
    public static final class GainPair {
        public final float[] left, right;

        public GainPair(float[] l, float[] r) {
            left = l;
            right = r;
        }
    }

    /**
     * 读出 L/R（缺哪个就 fallback）
     */
    public static GainPair readGainPair(Context ctx, Uri uri, float[] defLeft, float[] defRight) throws IOException {
        // Each side falls back to its own default independently. The result is null when a side is
        // missing from the file and its default is null. For example, a version 1 file read with
        // defRight null yields null.
        HxContainer c = readContainer(ctx, uri);
        float[] l = c.getFloats(KEY_GAINS_LEFT, null);
        float[] r = c.getFloats(KEY_GAINS_RIGHT, null);
        if (l != null) defLeft = l;
        if (r != null) defRight = r;
        return (defLeft != null && defRight != null) ? new GainPair(defLeft, defRight) : null;
    }

    /**
     * Ordered key/value store behind the codec. Its LinkedHashMap keeps insertion order, which is
     * the order writeContainerTagged writes entries and readV2Container restores them. Each put
     * replaces any value under the key. Each typed getter returns def unless the stored value has
     * exactly the requested Java type.
     */
    public static final class HxContainer {
        private final LinkedHashMap<String, Object> entries = new LinkedHashMap<>();

        public HxContainer putFloat(String k, float v) {
            entries.put(k, v);
            return this;
        }

        public float[] getRightGains() {
            return getFloats(KEY_GAINS_RIGHT, null);
        }

        /**
         * There is no numeric conversion: an entry holding Integer 3 does not satisfy this getter,
         * which then returns def.
         */
        public float getFloat(String k, float def) {
            Object v = entries.get(k);
            return (v instanceof Float) ? (Float) v : def;
        }

        public HxContainer putDouble(String k, double v) {
            entries.put(k, v);
            return this;
        }

        public double getDouble(String k, double def) {
            Object v = entries.get(k);
            return (v instanceof Double) ? (Double) v : def;
        }

        public HxContainer putInt(String k, int v) {
            entries.put(k, v);
            return this;
        }

        public int getInt(String k, int def) {
            Object v = entries.get(k);
            return (v instanceof Integer) ? (Integer) v : def;
        }

        public HxContainer putLong(String k, long v) {
            entries.put(k, v);
            return this;
        }

        public long getLong(String k, long def) {
            Object v = entries.get(k);
            return (v instanceof Long) ? (Long) v : def;
        }

        public HxContainer putBoolean(String k, boolean v) {
            entries.put(k, v);
            return this;
        }

        public boolean getBoolean(String k, boolean def) {
            Object v = entries.get(k);
            return (v instanceof Boolean) ? (Boolean) v : def;
        }

        public HxContainer putString(String k, String v) {
            entries.put(k, v);
            return this;
        }

        public String getString(String k, String def) {
            Object v = entries.get(k);
            return (v instanceof String) ? (String) v : def;
        }

        public HxContainer putBytes(String k, byte[] v) {
            entries.put(k, v);
            return this;
        }

        /**
         * Returns the stored array itself, so changing it changes the container.
         */
        public byte[] getBytes2(String k, byte[] def) {
            Object v = entries.get(k);
            return (v instanceof byte[]) ? (byte[]) v : def;
        }

        // arrays
        public HxContainer putInts(String k, int[] v) {
            entries.put(k, v);
            return this;
        }

        public int[] getInts(String k, int[] def) {
            Object v = entries.get(k);
            return (v instanceof int[]) ? (int[]) v : def;
        }

        public HxContainer putLongs(String k, long[] v) {
            entries.put(k, v);
            return this;
        }

        public long[] getLongs(String k, long[] def) {
            Object v = entries.get(k);
            return (v instanceof long[]) ? (long[]) v : def;
        }

        public HxContainer putFloats(String k, float[] v) {
            entries.put(k, v);
            return this;
        }

        /**
         * All gain readers go through this getter. It returns the stored array itself, not a copy.
         */
        public float[] getFloats(String k, float[] def) {
            Object v = entries.get(k);
            return (v instanceof float[]) ? (float[]) v : def;
        }

        public HxContainer putDoubles(String k, double[] v) {
            entries.put(k, v);
            return this;
        }

        public double[] getDoubles(String k, double[] def) {
            Object v = entries.get(k);
            return (v instanceof double[]) ? (double[]) v : def;
        }

        public HxContainer putBooleans(String k, boolean[] v) {
            entries.put(k, v);
            return this;
        }

        public boolean[] getBooleans(String k, boolean[] def) {
            Object v = entries.get(k);
            return (v instanceof boolean[]) ? (boolean[]) v : def;
        }

        public HxContainer putStrings(String k, String[] v) {
            entries.put(k, v);
            return this;
        }

        public String[] getStrings(String k, String[] def) {
            Object v = entries.get(k);
            return (v instanceof String[]) ? (String[]) v : def;
        }

        // 便捷：EQ
        public HxContainer setGains(float[] gains) {
            return putFloats(KEY_GAINS, gains);
        }

        public float[] getGains() {
            return getFloats(KEY_GAINS, null);
        }

        public HxContainer setLeftGains(float[] g) {
            return putFloats(KEY_GAINS_LEFT, g);
        }

        public float[] getLeftGains() {
            return getFloats(KEY_GAINS_LEFT, null);
        }

        public HxContainer setRightGains(float[] g) {
            return putFloats(KEY_GAINS_RIGHT, g);
        }

        public HxContainer setGainSwitch(boolean enabled) {
            return putBoolean(KEY_GAIN_SWITCH, enabled);
        }

        /**
         * A missing or non-Boolean switch entry reads as false.
         */
        public boolean getGainSwitch() {
            return getBoolean(KEY_GAIN_SWITCH, false);
        }

        public boolean containsKey(String k) {
            return entries.containsKey(k);
        }

        public int size() {
            return entries.size();
        }

        /**
         * Returns the live map, not a copy. readV2Container fills the container through it and the
         * writer iterates it, so changes made through it are written out.
         */
        public Map<String, Object> getEntries() {
            return entries;
        }

        @Override
        public String toString() {
            // Relies on the map's own toString, which prints arrays as type-and-hash identities.
            // toDisplayString uses formatValue to show their contents instead.
            return "HXContainer" + entries;
        }

        public String toDisplayString() {
            StringBuilder sb = new StringBuilder("HXContainer{");
            boolean first = true;
            for (Map.Entry<String, Object> e : entries.entrySet()) {
                if (!first) sb.append(", ");
                first = false;
                String k = e.getKey();
                Object v = e.getValue();
                sb.append(k).append("=").append(HXConfigIO.formatValue(v));
            }
            return sb.append("}").toString();
        }
    }

    /**
     * Logs one line per entry, in map order, between a header line and a footer line. Any
     * exception while logging is caught and reported as a warning, so logging never makes
     * readAndLogContainer fail.
     */
    private static void logContainer(String tag, HxContainer c, Uri uri, String extraTag) {
        try {
            Log.i(tag, "==== HXConfig Loaded: uri=" + uri + " ====");
            Log.i(tag, "extraTag = " + (extraTag == null ? NO_TAG : extraTag));
            if (c.size() == 0) {
                Log.i(tag, "(empty)");
            } else {
                for (Map.Entry<String, Object> e : c.getEntries().entrySet()) {
                    String k = e.getKey();
                    Object v = e.getValue();
                    Log.i(tag, k + " = " + formatValue(v));
                }
            }
            Log.i(tag, "==== End HXConfig ====");
        } catch (Throwable t) {
            Log.w(tag, "logContainer error: " + t.getMessage(), t);
        }
    }

    /**
     * Shared pattern of the array formatters: the type, the full length, then up to maxShow
     * elements. For example, an int[70] with maxShow 64 shows 64 values followed by ", ...".
     */
    private static String formatInts(int[] a, int maxShow) {
        int n = a.length, show = Math.min(n, maxShow);
        StringBuilder sb = new StringBuilder().append("int[").append(n).append("]{");
        for (int i = 0; i < show; i++) {
            if (i > 0) sb.append(", ");
            sb.append(a[i]);
        }
        if (n > show) sb.append(", ...");
        return sb.append("}").toString();
    }

    private static String formatLongs(long[] a, int maxShow) {
        int n = a.length, show = Math.min(n, maxShow);
        StringBuilder sb = new StringBuilder().append("long[").append(n).append("]{");
        for (int i = 0; i < show; i++) {
            if (i > 0) sb.append(", ");
            sb.append(a[i]);
        }
        if (n > show) sb.append(", ...");
        return sb.append("}").toString();
    }

    private static String formatFloats(float[] a, int maxShow) {
        int n = a.length, show = Math.min(n, maxShow);
        StringBuilder sb = new StringBuilder().append("float[").append(n).append("]{");
        for (int i = 0; i < show; i++) {
            if (i > 0) sb.append(", ");
            // Locale.US fixes '.' as the decimal separator whatever the device locale, so 1.5f
            // prints as 1.5000.
            sb.append(String.format(Locale.US, "%.4f", a[i]));
        }
        if (n > show) sb.append(", ...");
        return sb.append("}").toString();
    }

    private static String formatDoubles(double[] a, int maxShow) {
        int n = a.length, show = Math.min(n, maxShow);
        StringBuilder sb = new StringBuilder().append("double[").append(n).append("]{");
        for (int i = 0; i < show; i++) {
            if (i > 0) sb.append(", ");
            // Six decimals with the same fixed locale, so 0.25 prints as 0.250000.
            sb.append(String.format(Locale.US, "%.6f", a[i]));
        }
        if (n > show) sb.append(", ...");
        return sb.append("}").toString();
    }

    private static String formatBooleans(boolean[] a, int maxShow) {
        int n = a.length, show = Math.min(n, maxShow);
        StringBuilder sb = new StringBuilder().append("boolean[").append(n).append("]{");
        for (int i = 0; i < show; i++) {
            if (i > 0) sb.append(", ");
            // Elements print as 1 and 0 rather than true and false to keep long arrays short.
            sb.append(a[i] ? "1" : "0");
        }
        if (n > show) sb.append(", ...");
        return sb.append("}").toString();
    }

    private static String formatStrings(String[] a, int maxShow) {
        int n = a.length, show = Math.min(n, maxShow);
        StringBuilder sb = new StringBuilder().append("String[").append(n).append("]{");
        for (int i = 0; i < show; i++) {
            if (i > 0) sb.append(", ");
            String s = a[i];
            if (s == null) {
                sb.append("null");
                continue;
            }
            // Each element is cut to 48 characters plus "...", and a null element prints as bare
            // null without quotes.
            int cut = Math.min(48, s.length());
            String snip = (s.length() > cut) ? (s.substring(0, cut) + "...") : s;
            sb.append("\"").append(snip).append("\"");
        }
        if (n > show) sb.append(", ...");
        return sb.append("}").toString();
    }

    /**
     * Prints the bytes from off to off + len, clamped to the array end, as uppercase two-digit hex
     * separated by single spaces inside brackets. For example, bytes 0x0A and 0xFF give "[0A FF]".
     */
    private static String toHex(byte[] a, int off, int len) {
        char[] HEX = "0123456789ABCDEF".toCharArray();
        int end = Math.min(a.length, off + len);
        StringBuilder sb = new StringBuilder((end - off) * 2 + 1);
        sb.append('[');
        for (int i = off; i < end; i++) {
            int v = a[i] & 0xFF;
            if (i > off) sb.append(' ');  // 在前插入空格，避免尾部空格
            sb.append(HEX[v >>> 4]).append(HEX[v & 0x0F]);
        }
        sb.append(']');
        return sb.toString();
    }
}
