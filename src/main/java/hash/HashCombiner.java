/*
 * Folds an int or a protobuf descriptor's hash together with other hash codes through
 * add-and-multiply steps; int overflow wraps silently.
 */
package hash;

import com.google.protobuf.Descriptors;

public final class HashCombiner {

    public static int combineHash(
            int num,
            int renameHashCode,
            int multiplyRate
    ) {
        // Integer.hashCode returns num itself, so num 3, renameHashCode 5 and multiplyRate 31 give
        // (3 + 5) * 31 = 248.
        return (Integer.hashCode(num) + renameHashCode) * multiplyRate;
    }

    public static int combineDescriptorHash(
            Descriptors.Descriptor descriptorForType,
            int renameHashCode,
            int multiplyRate,
            int singleIdentityHashCode,
            int multiple2
    ) {
        // The descriptor hash is mixed first, then singleIdentityHashCode is added before the
        // second multiplier is applied.
        return ((descriptorForType.hashCode() + renameHashCode) * multiplyRate + singleIdentityHashCode) * multiple2;
    }
}
