/*
 * Turns cadence payloads into a versioned binary record and back, with DataOutputStream and
 * DataInputStream in one fixed field order. decode accepts only the schema version that encode
 * writes and rejects trailing bytes. The class also carries static helpers unrelated to the codec:
 * a coroutine awaitAll wrapper, channel cancellation, router-tagged logging, a UTF-8 scanner that
 * reports an incomplete trailing sequence, and bounded parsing of numeric system properties.
 */
package run.recovery.store;

import kotlin.text.StringsKt;

import com.therouter.TheRouter;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CancellationException;

import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.ReceiveChannel;

public final class RunCadenceCodec implements PayloadCodec {
    /**
     * Written as the first int by encode; decode rejects any other value.
     */
    private static final int SCHEMA_VERSION = 1;

    public static boolean enabled;

    /** Awaits every deferred of the list, or returns an empty list when there are none. */
    public static final Object awaitAll(Collection collection, Continuation continuation) {
        // Callers must pass an ArrayList; any other Collection fails this cast with
        // ClassCastException.
        ArrayList list = (ArrayList) collection;
        if (list.isEmpty()) {
            // Returns without suspending.
            return EmptyList.INSTANCE;
        }
        // kotlinx.coroutines' own awaitAll: its AwaitAll nodes are private to the library.
        return kotlinx.coroutines.AwaitKt.awaitAll(list, continuation);
    }

    /** Cancels the channel, wrapping a non-cancellation failure as the cause. */
    public static final void cancelConsumed(ReceiveChannel channel, Throwable cause) {
        // Stays null when no cause is given, which cancels the channel with its default exception.
        CancellationException exception = null;
        if (cause != null) {
            if (cause instanceof CancellationException) {
                exception = (CancellationException) cause;
            }
            if (exception == null) {
                // A failure such as an IOException becomes the cause of a new
                // CancellationException, since cancel takes only that type.
                exception = new CancellationException("Channel was consumed, consumer had failed");
                exception.initCause(cause);
            }
        }
        channel.cancel(exception);
    }

    /** In debug mode logs the message and runs the action; otherwise hands the message to the router's logger. */
    public static final void logWithAction(String tag, String message, Function0 action) {
        // The action runs only in debug mode; in release builds it is never invoked.
        if (TheRouter.isDebug()) {
            Log.d("TheRouter::".concat(tag), message);
            action.invoke();
        } else {
            // Release builds still emit the message, through the router's log function.
            TheRouter.getLogCat().invoke("TheRouter::".concat(tag), message);
        }
    }

    /**
     * Unlike log, this prints nothing outside debug mode.
     */
    public static void logIfDebug(String tag, String message) {
        if (TheRouter.isDebug()) {
            Log.d("TheRouter::".concat(tag), message);
        }
    }

    /** State of a UTF-8 sequence cut off at the limit: -1 when malformed, else the packed lead and continuation bytes. */
    public static int incompleteUtf8State(byte[] bytes, int index, int limit) {
        // index sits one past the lead byte, so remaining counts the bytes after the lead that
        // come before limit.
        byte first = bytes[index - 1];
        int remaining = limit - index;
        int malformed = -1;
        if (remaining != 0) {
            if (remaining != 1) {
                if (remaining != 2) {
                    // Only 0, 1 or 2 remaining bytes are expected; both callers below pass a limit
                    // at most two bytes past index.
                    throw new AssertionError();
                }
                byte second = bytes[index];
                byte third = bytes[index + 1];
                // Combines the three bytes by shifting and XOR; any failed bound check gives -1.
                return first <= -12 && second <= -65 && third <= -65 ? second << 8 ^ first ^ third << 16 : malformed;
            }
            byte second = bytes[index];
            return first <= -12 && second <= -65 ? first ^ second << 8 : malformed;
        }
        // With nothing after the lead, the state is the lead byte itself, or -1 when it fails the
        // bound check.
        return first > -12 ? -1 : (int) first;
    }

    /** Returns 0 for well-formed UTF-8, -1 for malformed input, or the state of an incomplete trailing sequence. */
    public static int partialUtf8State(byte[] bytes, int index, int limit) {
        // Non-negative bytes are single-byte characters and are skipped without further checks.
        for (; index < limit && bytes[index] >= 0; index++) {}
        int valid = 0;
        if (index < limit) {
            while (index < limit) {
                int next = index + 1;
                byte lead = bytes[index];
                if (lead < 0) {
                    if (lead < -32) {
                        if (next >= limit) {
                            // A two-byte lead as the final byte is incomplete, not malformed, so
                            // its value is returned as the state.
                            return lead;
                        }
                        if (lead >= -62) {
                            // index moves past both bytes before the continuation check, so the
                            // loop resumes at the next lead.
                            index = next + 1;
                            if (bytes[next] <= -65) {
                                continue;
                            }
                        }
                        return -1;
                    }
                    if (lead < -16) {
                        if (next >= limit - 1) {
                            // Fewer than two bytes follow this lead, so incompleteUtf8State
                            // reports the cut-off sequence.
                            return incompleteUtf8State(bytes, next, limit);
                        }
                        int thirdIndex = next + 1;
                        byte second = bytes[next];
                        // Besides the continuation bound, two particular leads also narrow the
                        // range of their second byte.
                        if (second <= -65 && (lead != -32 || second >= -96) && (lead != -19 || second < -96)) {
                            index = thirdIndex + 1;
                            if (bytes[thirdIndex] <= -65) {
                                continue;
                            }
                        }
                        return -1;
                    }
                    if (next >= limit - 2) {
                        // Fewer than three bytes follow the lead of a four-byte sequence.
                        return incompleteUtf8State(bytes, next, limit);
                    }
                    int thirdIndex = next + 1;
                    int second = bytes[next];
                    if (second > -65) {
                        return -1;
                    }
                    second += 112;
                    // The second byte, offset by 112, plus the lead's low bits shifted high, must
                    // give zero after the shift; anything else is malformed.
                    if (second + (lead << 28) >> 30 != 0) {
                        return -1;
                    }
                    int fourthIndex = thirdIndex + 1;
                    if (bytes[thirdIndex] > -65) {
                        return -1;
                    }
                    next = fourthIndex + 1;
                    if (bytes[fourthIndex] > -65) {
                        return -1;
                    }
                }
                // Single-byte values met mid-loop advance by one, and completed four-byte
                // sequences by four.
                index = next;
            }
            // Every sequence was complete, e.g. an empty range or only ASCII bytes, so the result
            // is 0.
            return valid;
        }
        return valid;
    }

    /** Reads a numeric system property, falling back to the default and requiring the value to lie within the range. */
    public static final long systemProp(long defaultValue, long minValue, long maxValue, String propertyName) {
        String value = null;
        try {
            // A SecurityException is treated like an absent property, so the default applies.
            value = System.getProperty(propertyName);
        } catch (SecurityException ignored) {
        }
        // The default is returned unchecked; only a value read from the property must lie within
        // minValue..maxValue.
        long result = defaultValue;
        if (value != null) {
            Long parsed = StringsKt.toLongOrNull(value);
            if (parsed == null) {
                throw new IllegalStateException("System property '" + propertyName + "' has unrecognized value '" + value + "'");
            }
            result = parsed;
            // Bounds are inclusive: with range 1..3, "3" gives 3 while "5" throws
            // IllegalStateException.
            if (!(minValue <= result && result <= maxValue)) {
                throw new IllegalStateException("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + result + "'");
            }
        }
        return result;
    }

    @Override
    public RunCadencePayload decode(byte[] bytes) {
        try (DataInputStream input = new DataInputStream(new ByteArrayInputStream(bytes))) {
            int version = input.readInt();
            if (version != SCHEMA_VERSION) {
                throw new IllegalArgumentException("Unsupported run cadence payload version: " + version);
            }
            // Java evaluates constructor arguments left to right, so these reads follow encode's
            // write order; input that ends early throws EOFException.
            RunCadencePayload row = new RunCadencePayload(input.readLong(), input.readFloat(), input.readInt(), input.readFloat(), input.readUTF());
            // ByteArrayInputStream reports the exact count left, so any byte after the string is
            // rejected.
            if (input.available() != 0) {
                throw new IllegalArgumentException("Trailing bytes in run cadence payload");
            }
            return row;
        } catch (IOException error) {
            // The interface declares no checked exceptions, so the read failure is rethrown unchanged.
            throw RunCadenceCodec.<RuntimeException>sneakyThrow(error);
        }
    }

    @Override
    public byte[] encode(RunCadencePayload row) throws IOException {
        // DataOutputStream writes straight through to the byte array without buffering, so
        // toByteArray below already sees every byte before the streams close.
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); DataOutputStream output = new DataOutputStream(bytes)) {
            // A record is 26 bytes plus the string's modified UTF-8 bytes; a level string of four
            // ASCII letters makes 30.
            output.writeInt(SCHEMA_VERSION);
            output.writeLong(row.getTime());
            output.writeFloat(row.getValue());
            output.writeInt(row.getStepCount());
            output.writeFloat(row.getStepInterval());
            // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
            // since its length prefix has two bytes.
            output.writeUTF(row.getStepFrequencyLevel());
            return bytes.toByteArray();
        }
    }

    public static void log(String tag, String message) {
        // With this no-op action, messages are logged in debug and forwarded to the router logger
        // in release.
        logWithAction(tag, message, () -> kotlin.Unit.INSTANCE);
    }

    /** Int variant of systemProp; mask bits 4 and 8 select the default minimum (1) and maximum (Integer.MAX_VALUE). */
    public static int systemPropInt(String propertyName, int defaultValue, int minValue, int maxValue, int mask) {
        // Mask 12 sets both bits, so the range becomes 1..Integer.MAX_VALUE whatever bounds are
        // passed; mask 0 keeps them. The cast keeps the value, which lies within int bounds or is
        // the int default.
        return (int) systemProp(defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue, propertyName);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
