/*
 * Long arithmetic that throws ArithmeticException instead of wrapping on overflow, a parser
 * factory chosen by name, and a StringStore backed by one shared-key entry in the default
 * key-value store.
 */
package app.utils;

import android.content.Context;

import app.screen2.DefaultRegion;
import app.screen2.ImageRegion;
import app.screen2.IndexedCache;
import app.screen2.RegionBase;
import app.sharekey.StringStore;
import app.storage.KeyValueStore;

public final class CheckedMath implements StringStore {
    public static Context appContext;
    public static final CheckedMath instance = new CheckedMath();
    public static final float[] textureCoords = {0.0F, 1.0F, 0.5F, 1.0F, 0.0F, 0.0F, 0.5F, 0.0F};

    public static long checkedAdd(long a, long b) {
        long result = a + b;
        // Operands of opposite sign cannot overflow; with the same sign, the sum must keep a's
        // sign. Example: Long.MAX_VALUE + 1 wraps to a negative value, so both tests fail and it
        // throws.
        checkNoOverflow(((a ^ b) < 0) | ((a ^ result) >= 0), "checkedAdd", a, b);
        return result;
    }

    public static long checkedMultiply(long a, long b) {
        // Sums the redundant sign bits of both operands; for example, 3 * 5 gives 62 + 0 + 61 + 0
        // = 123, above 65, so the product is returned at once.
        int leadingZeros = Long.numberOfLeadingZeros(a) + Long.numberOfLeadingZeros(~a) + Long.numberOfLeadingZeros(b) + Long.numberOfLeadingZeros(~b);
        // Enough leading zeros means the product cannot overflow
        if (leadingZeros > 65) {
            return a * b;
        }
        checkNoOverflow(leadingZeros >= 64, "checkedMultiply", a, b);
        // Rejects a negative a times Long.MIN_VALUE, for example -1 * MIN_VALUE, whose product
        // wraps back to MIN_VALUE and would pass the division test below.
        checkNoOverflow((a >= 0) | (b != Long.MIN_VALUE), "checkedMultiply", a, b);
        long result = a * b;
        checkNoOverflow(a == 0 || result / a == b, "checkedMultiply", a, b);
        return result;
    }

    public static long checkedSubtract(long a, long b) {
        long result = a - b;
        // Subtraction overflows only when a and b differ in sign and the result's sign differs
        // from a's; Long.MIN_VALUE - 1 yields MAX_VALUE and throws.
        checkNoOverflow(((b ^ a) >= 0) | ((a ^ result) >= 0), "checkedSubtract", a, b);
        return result;
    }

    /** Throws when an operation overflowed, naming it and its operands, e.g. "overflow: checkedAdd(1, 2)". */
    private static void checkNoOverflow(boolean condition, String methodName, long a, long b) {
        if (!condition) {
            throw new ArithmeticException("overflow: " + methodName + "(" + a + ", " + b + ")");
        }
    }

    public static RegionBase createParser(String name) {
        // Any name other than the two listed yields a DefaultRegion; a null name throws
        // NullPointerException.
        if (name.equals("solid_parser")) {
            return new ImageRegion();
        }
        if (name.equals("grid_parser")) {
            return new IndexedCache(70);
        }
        return new DefaultRegion();
    }

    @Override
    public String read() {
        return KeyValueStore.getDefault().getString("share_key_last_handled_occurrence", null);
    }

    @Override
    public void write(String value) {
        KeyValueStore.getDefault().putString2("share_key_last_handled_occurrence", value);
    }
}
