/*
 * Groups unrelated helpers: a randomly salted 64-bit hash, the little-endian byte reader it uses,
 * erasure of a reflective Type to its raw Class, an RxJava predicate that passes granted
 * PermissionState values, and two methods that only log their arguments. hashToLong with readLong
 * is the only pair that works together; nothing keeps state, so the two shared instances behave
 * the same.
 */
package app.network;


import app.log.AppLog;
import app.permission2.PermissionState;
import app.tasks3.StringBuilderUtils;
import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

public final class Hasher implements io.reactivex.functions.Predicate<Object> {
    public static final Hasher INSTANCE = new Hasher();
    public static final Hasher TYPE_INSTANCE = new Hasher();

    public void b() {
    }

    public void setPageConfig2(MaterialSelectPageCfg materialSelectPageCfg, Object interactCallback) {
        AppLog.logDebug("PublishPicSelectStateCh", "setPageConfig() called with: materialSelectPageCfg = " + materialSelectPageCfg + ", interactCallback = " + interactCallback);
    }

    public void onSelectStateChange2(Item item, boolean selected, List selectedItemList, boolean reachedMaxCount) {
        AppLog.logDebug("PublishPicSelectStateCh", "onSelectStateChange() called with: item = " + item + ", selected = " + selected + ", selectedItemList = " + selectedItemList + ", reachedMaxCount = " + reachedMaxCount);
    }

    // Murmur3-style 128-bit mix over "_<obj>_<random uuid>", folded to a non-negative long
    public static long hashToLong(Object obj) {
        // A fresh random UUID joins the input, so repeated calls with the same object almost
        // always give different values; the result serves as a unique id rather than a
        // reproducible hash.
        String uuid = UUID.randomUUID().toString();
        StringBuilder concatStrings = StringBuilderUtils.concatStrings("", "_");
        String text;
        // A null object, or one whose toString returns null, is hashed as the text "null".
        if (obj == null || (text = obj.toString()) == null) {
            text = "null";
        }
        byte[] bytes = (concatStrings + text + "_" + uuid).getBytes(Charset.defaultCharset());
        int length = bytes.length;
        // The length rounded down to a multiple of 16 marks the part read as full 16-byte blocks;
        // for 50 bytes it is 48, with blocks starting at 0, 16 and 32.
        int offset = length & ~0xf;
        IntProgression blocks = RangesKt.step(RangesKt.until(0, offset), 16);
        int index = blocks.getFirst();
        int last = blocks.getLast();
        int step = blocks.getStep();
        long h1 = 9218247207700840175L;
        long h2;
        // The block loop runs only when the progression is non-empty; input under 16 bytes makes
        // it empty and skips straight to the tail.
        if (step > 0 && index <= last || step < 0 && last <= index) {
            h2 = 9218247207700840175L;
            while (true) {
                // Each block yields two little-endian longs, one per half of the state, and each
                // half adds in the other after mixing, so both depend on every block.
                long k1 = readLong(bytes, index);
                long k2 = readLong(bytes, index + 8);
                h1 = 1390208809L + (Long.rotateLeft(Long.rotateLeft(k1 * -8670831385403803859L, 31) * 5545529020109919103L
                        ^ h1, 27) + h2) * 5L;
                h2 = 944331445L + (Long.rotateLeft(Long.rotateLeft(k2 * 5545529020109919103L, 33)
                        * -8670831385403803859L ^ h2, 31) + h1) * 5L;
                if (index == last) {
                    break;
                }
                index += step;
            }
        } else {
            h2 = 9218247207700840175L;
        }
        // Tail bytes after the last full block, from 0 to 15; 50 bytes leave 2.
        int remaining = length & 0xf;
        if (remaining > 0) {
            long k1;
            // Tail bytes fill k1 first, up to 8 of them, then k2 with the rest, each with the
            // first byte in the lowest bits.
            if (remaining >= 8) {
                k1 = readLong(bytes, offset);
                offset += 8;
            } else {
                // Short tail: for two bytes b0 and b1, k1 becomes b0 | b1 << 8.
                int end = remaining + offset;
                k1 = 0L;
                int shift = 0;
                int pos = offset;
                while (pos < end) {
                    k1 |= (long) (bytes[pos] & 0xff) << shift;
                    pos++;
                    shift += 8;
                }
            }
            long k2;
            // Only tails of 9 to 15 bytes reach k2; with 13, k1 takes 8 bytes and k2 the last 5.
            if (remaining > 8) {
                int end = remaining - 8 + offset;
                k2 = 0L;
                int shift = 0;
                while (offset < end) {
                    k2 |= (long) (bytes[offset] & 0xff) << shift;
                    offset++;
                    shift += 8;
                }
            } else {
                k2 = 0L;
            }
            h1 = Long.rotateLeft(k1 * -8670831385403803859L ^ h1, 31) * 5545529020109919103L;
            h2 = Long.rotateLeft(k2 * 5545529020109919103L ^ h2, 33) * -8670831385403803859L;
        }
        // Finalization mixes in the total byte length, scrambles each half with shift-xor-multiply
        // rounds and adds them, wrapping on overflow.
        long len = length;
        long mixed2 = len ^ h2;
        long mixed1 = (h1 ^ len) + mixed2;
        long sum = mixed2 + mixed1;
        long f1 = (mixed1 ^ mixed1 >>> 33) * -49064779239289651L;
        long f2 = (f1 ^ f1 >>> 33) * -4265267350282420141L;
        long f3 = (sum ^ sum >>> 33) * -49064779239289651L;
        long f4 = (f3 ^ f3 >>> 33) * -4265267350282420141L;
        return java.lang.Math.abs((f4 ^ f4 >>> 33) + (f2 ^ f2 >>> 33));
    }

    // little-endian long starting at offset
    public static long readLong(byte[] bytes, int offset) {
        // Needs at least 8 bytes from offset on; the byte at offset lands in the lowest 8 bits,
        // and & 0xff stops negative bytes from sign-extending into the higher bits.
        long low = bytes[offset] & 0xff | (long) (bytes[offset + 1] & 0xff) << 8 | (long) (bytes[offset + 2] & 0xff) << 16
                | (long) (bytes[offset + 3] & 0xff) << 24 | (long) (bytes[offset + 4] & 0xff) << 32
                | (long) (bytes[offset + 5] & 0xff) << 40 | (long) (bytes[offset + 6] & 0xff) << 48;
        return (long) (bytes[offset + 7] & 0xff) << 56 | low;
    }

    /**
     * Erases a Type to a Class: a Class as is, a parameterized type to its raw class, a generic
     * array to the array class of its erased component, a type variable to Object, a wildcard to
     * its first upper bound. For example List<String>[] gives List[].class; any other Type throws
     * IllegalArgumentException.
     */
    public static Class getRawType(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            if (!(rawType instanceof Class)) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            return (Class) rawType;
        }
        if (type instanceof GenericArrayType) {
            // An empty array of the erased component is built only to get its array Class; the
            // recursion handles nested arrays.
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (!(type instanceof WildcardType)) {
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type
                    + "> is of type " + type.getClass().getName());
        }
        // Java reflection always reports at least one upper bound, Object for an unbounded or
        // super wildcard, so index 0 exists; ? extends Number gives Number.class.
        return getRawType(((WildcardType) type).getUpperBounds()[0]);
    }

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object obj) {
        // Any value that is not a PermissionState throws ClassCastException.
        return ((PermissionState) obj).getGranted();
    }
}
